/*
 * Products for a spinner; SpinnerTextAdapter shows each PRODNAME, and the selected item is the
 * ProductModel.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.ProductModel;

import java.util.ArrayList;

/**
 * Spinner of products; shows PRODNAME.
 */
public class ProductSpinnerAdapter extends SpinnerTextAdapter<ProductModel>{

	public ProductSpinnerAdapter(Context context, ArrayList<ProductModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(ProductModel item) {
		return item.getPRODNAME();
	}

}
