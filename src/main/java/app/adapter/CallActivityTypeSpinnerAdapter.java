/*
 * Puts call activity types into a spinner; SpinnerTextAdapter draws each row and the selected
 * item, so getSelectedItem returns the CallActivityTypeModel itself.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.CallActivityTypeModel;

import java.util.ArrayList;

/**
 * Spinner of call activity types; shows COMPDESC.
 */
public class CallActivityTypeSpinnerAdapter extends SpinnerTextAdapter<CallActivityTypeModel>{

	public CallActivityTypeSpinnerAdapter(Context context, ArrayList<CallActivityTypeModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(CallActivityTypeModel item) {
		return item.getCOMPDESC();
	}

}
