/*
 * Lists AutoValueMachineModel machines in a spinner through SpinnerTextAdapter, each shown by its
 * tractor number; selecting one yields the model itself.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.AutoValueMachineModel;

import java.util.ArrayList;

/**
 * Machines found for a mobile number; shows the tractor number.
 */
public class TicketRegistrationAdapter extends SpinnerTextAdapter<AutoValueMachineModel>{

	public TicketRegistrationAdapter(Context context, ArrayList<AutoValueMachineModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(AutoValueMachineModel item) {
		return item.getTractorNo();
	}

}
