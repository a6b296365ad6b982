/*
 * Generic id/title pairs for a spinner; SpinnerTextAdapter draws each title and returns the
 * SpinnerData on selection.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.SpinnerData;

import java.util.ArrayList;

/**
 * Spinner of id/title pairs; shows the title.
 */
public class SpinnerDataAdapter extends SpinnerTextAdapter<SpinnerData>{

	public SpinnerDataAdapter(Context context, ArrayList<SpinnerData> items) {
		super(context, items);
	}

	@Override
	protected String getText(SpinnerData item) {
		return item.getTitle();
	}

}
