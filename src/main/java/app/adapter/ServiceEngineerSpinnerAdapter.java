/*
 * Service engineers for a spinner; SpinnerTextAdapter shows each getempname value, and the
 * selected item is the GetServiceEnggModel itself.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.GetServiceEnggModel;

import java.util.ArrayList;

/**
 * Spinner of service engineers; shows the engineer's name.
 */
public class ServiceEngineerSpinnerAdapter extends SpinnerTextAdapter<GetServiceEnggModel>{

	public ServiceEngineerSpinnerAdapter(Context context, ArrayList<GetServiceEnggModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(GetServiceEnggModel item) {
		return item.getempname();
	}

}
