/*
 * Assignable people for a spinner; SpinnerTextAdapter shows getEMPDET for each, and
 * getSelectedItem gives back the GetCallAssignNameModel to read the choice from.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.GetCallAssignNameModel;

import java.util.ArrayList;

/**
 * Spinner of the people a call can be assigned to; shows EMPDET.
 */
public class EmployeeSpinnerAdapter extends SpinnerTextAdapter<GetCallAssignNameModel>{

	public EmployeeSpinnerAdapter(Context context, ArrayList<GetCallAssignNameModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(GetCallAssignNameModel item) {
		return item.getEMPDET();
	}

}
