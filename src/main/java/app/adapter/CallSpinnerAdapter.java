/*
 * Machine models for a spinner; each row's text is the item's getmodelcode value, laid out by
 * SpinnerTextAdapter.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.CallModel;

import java.util.ArrayList;

/**
 * Spinner of machine models; shows the model code.
 */
public class CallSpinnerAdapter extends SpinnerTextAdapter<CallModel>{

	public CallSpinnerAdapter(Context context, ArrayList<CallModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(CallModel item) {
		return item.getmodelcode();
	}

}
