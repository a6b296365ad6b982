/*
 * Tehsils for a spinner; SpinnerTextAdapter shows each TEHSILNAME and returns the TehsilModel as
 * the selection.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.TehsilModel;

import java.util.ArrayList;

/**
 * Spinner of tehsils; shows TEHSILNAME.
 */
public class TehsilSpinnerAdapter extends SpinnerTextAdapter<TehsilModel>{

	public TehsilSpinnerAdapter(Context context, ArrayList<TehsilModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(TehsilModel item) {
		return item.getTEHSILNAME();
	}

}
