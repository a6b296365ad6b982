/*
 * Shows each HotModel in a hot_item_row via RowAdapter, setting name, phone and follow-up in the
 * regular typeface on every bind, so recycled rows never keep earlier values.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.HotModel;

import java.util.ArrayList;

/**
 * Lists hot enquiries: name, phone and follow-up, one row each.
 */
public class HotItemAdapter extends RowAdapter<HotModel>{

	public HotItemAdapter(Context context, ArrayList<HotModel> items) {
		super(context, items, R.layout.hot_item_row);
	}

	@Override
	protected void showRow(View row, HotModel item) {
		setText(row, R.id.hot_name, item.getName());
		setText(row, R.id.hot_phone, item.getPhone());
		setText(row, R.id.hot_follow, item.getFollow());
	}

}
