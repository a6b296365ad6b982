/*
 * Shows each RecModel in a record_row through RowAdapter with only its Column1 value; getItem
 * returns the RecModel for the row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.RecModel;

import java.util.ArrayList;

/**
 * Lists records by their Column1 text.
 */
public class RecordAdapter extends RowAdapter<RecModel>{

	public RecordAdapter(Context context, ArrayList<RecModel> items) {
		super(context, items, R.layout.record_row);
	}

	@Override
	protected void showRow(View row, RecModel item) {
		setText(row, R.id.record_column1, item.getColumn1());
	}

}
