/*
 * Shows one category_row per Category through RowAdapter without any text, so a row exists only to
 * be tapped.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.Category;

import java.util.ArrayList;

/**
 * Lists notification categories. A row carries its Category as tag and hands taps to the click
 * listener, which may be null. Category has no fields, so the row has no text.
 */
public class CategoryAdapter extends RowAdapter<Category>{

	private View.OnClickListener listener;

	public CategoryAdapter(Context context, ArrayList<Category> items, View.OnClickListener listener) {
		super(context, items, R.layout.category_row);
		this.listener = listener;
	}

	@Override
	protected void showRow(View row, Category item) {
		// The tag lets the one shared click listener tell which Category was tapped.
		row.setTag(item);
		if (listener != null)
			row.setOnClickListener(listener);
	}

}
