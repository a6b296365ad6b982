/*
 * Lead sources for a spinner; SpinnerTextAdapter draws each one's SOURCE text, and the selected
 * item is the GetLeadSourceModel itself.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.GetLeadSourceModel;

import java.util.ArrayList;

/**
 * Spinner of lead sources; shows SOURCE.
 */
public class LeadSourceSpinnerAdapter extends SpinnerTextAdapter<GetLeadSourceModel>{

	public LeadSourceSpinnerAdapter(Context context, ArrayList<GetLeadSourceModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(GetLeadSourceModel item) {
		return item.getSOURCE();
	}

}
