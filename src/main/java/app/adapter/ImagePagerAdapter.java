/*
 * Supplies ViewPager pages from an array of drawable resource ids. The page count is the array
 * length, and each page is inflated, given its image and added to the container only when the
 * pager asks for that position.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardadex.R;

/**
 * Pages of banner pictures, one ImageView per drawable id.
 */
public class ImagePagerAdapter extends PagerAdapter{

	private LayoutInflater inflater;
	private Integer[] images;

	public ImagePagerAdapter(Context context, Integer[] images) {
		super();
		this.images = images;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key returned by instantiateItem, so matching is by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.image_pager_page, container, false);
		ImageView pager_image = (ImageView) page.findViewById(R.id.pager_image);
		pager_image.setImageResource(images[position]);
		// The pager expects instantiateItem to attach the page itself; destroyItem later removes
		// that same view.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
