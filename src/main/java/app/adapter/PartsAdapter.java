/*
 * Shows one parts_row per GetDetailsModel through RowAdapter: description, part number, quantity
 * and commissioning type, each set on every bind in the regular typeface.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.GetDetailsModel;

import java.util.ArrayList;

/**
 * Rows of commissioning parts: description, part number, quantity and type.
 */
public class PartsAdapter extends RowAdapter<GetDetailsModel>{

	public PartsAdapter(Context context, ArrayList<GetDetailsModel> items) {
		super(context, items, R.layout.parts_row);
	}

	@Override
	protected void showRow(View row, GetDetailsModel item) {
		setText(row, R.id.part_desc, item.getPARTDESC());
		setText(row, R.id.part_no, item.getPARTNO());
		setText(row, R.id.part_qty, item.getPARTQTY());
		setText(row, R.id.part_com_type, item.getCOMTYPE());
	}

}
