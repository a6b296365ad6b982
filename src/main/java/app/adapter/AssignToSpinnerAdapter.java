/*
 * Feeds assign-to levels into a spinner; SpinnerTextAdapter draws every row and the closed spinner
 * from getText, and the selection is the CallAsignToModel.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.CallAsignToModel;

import java.util.ArrayList;

/**
 * Spinner of assign-to levels; shows ASSIGNTO.
 */
public class AssignToSpinnerAdapter extends SpinnerTextAdapter<CallAsignToModel>{

	public AssignToSpinnerAdapter(Context context, ArrayList<CallAsignToModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(CallAsignToModel item) {
		return item.getASSIGNTO();
	}

}
