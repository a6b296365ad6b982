/*
 * States for a spinner; SpinnerTextAdapter shows getRegiondesc for each, and the selected item is
 * the StateModel.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.StateModel;

import java.util.ArrayList;

/**
 * Spinner of states (regions); shows the region description.
 */
public class StateSpinnerAdapter extends SpinnerTextAdapter<StateModel>{

	public StateSpinnerAdapter(Context context, ArrayList<StateModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(StateModel item) {
		return item.getRegiondesc();
	}

}
