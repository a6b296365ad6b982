/*
 * Fills one mtd_dispatch_row per MTDDispatch with its code and amount via RowAdapter; the amount
 * is shown as the model gives it, without formatting.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.MTDDispatch;

import java.util.ArrayList;

/**
 * Lists month-to-date dispatches: code and amount.
 */
public class MtdDispatchAdapter extends RowAdapter<MTDDispatch>{

	public MtdDispatchAdapter(Context context, ArrayList<MTDDispatch> items) {
		super(context, items, R.layout.mtd_dispatch_row);
	}

	@Override
	protected void showRow(View row, MTDDispatch item) {
		setText(row, R.id.dispatch_code, item.getCode());
		setText(row, R.id.dispatch_amt, item.getAmt());
	}

}
