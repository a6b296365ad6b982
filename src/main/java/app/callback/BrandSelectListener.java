/*
 * Callback through which a chosen BrandItem is handed to a listener.
 */
package app.callback;

import com.gardadex.model.BrandItem;

public interface BrandSelectListener
{
    public void onBrandSelected(BrandItem brand);
}
