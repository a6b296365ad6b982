/*
 * Call types for a spinner; SpinnerTextAdapter lays out every row, and selecting one yields the
 * CallTypeModel element itself.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.CallTypeModel;

import java.util.ArrayList;

/**
 * Spinner of call types; shows CALLTYPE.
 */
public class CallTypeSpinnerAdapter extends SpinnerTextAdapter<CallTypeModel>{

	public CallTypeSpinnerAdapter(Context context, ArrayList<CallTypeModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(CallTypeModel item) {
		return item.getCALLTYPE();
	}

}
