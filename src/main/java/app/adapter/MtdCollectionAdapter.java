/*
 * Fills one mtd_collection_row per MTDCollection through RowAdapter with its code and dispatch
 * count; both values are shown exactly as the model returns them.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.MTDCollection;

import java.util.ArrayList;

/**
 * Lists month-to-date collections: code and number of dispatches.
 */
public class MtdCollectionAdapter extends RowAdapter<MTDCollection>{

	public MtdCollectionAdapter(Context context, ArrayList<MTDCollection> items) {
		super(context, items, R.layout.mtd_collection_row);
	}

	@Override
	protected void showRow(View row, MTDCollection item) {
		setText(row, R.id.collection_code, item.getcode());
		setText(row, R.id.collection_no_disp, item.getNo_Disp());
	}

}
