/*
 * Lists CommissioningModel rows through RowAdapter, one commissioning_row each showing only the
 * machine number; getItem returns the model for the tapped row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.CommissioningModel;

import java.util.ArrayList;

/**
 * Lists machine details by machine number.
 */
public class CommissioningAdapter extends RowAdapter<CommissioningModel>{

	public CommissioningAdapter(Context context, ArrayList<CommissioningModel> items) {
		super(context, items, R.layout.commissioning_row);
	}

	@Override
	protected void showRow(View row, CommissioningModel item) {
		setText(row, R.id.machine_no, item.getMACHINENO());
	}

}
