/*
 * Wraps the multi-select library's KeyPairBoolData choices in SpinnerTextAdapter so each row shows
 * the choice's name; the checked state is not drawn here.
 */
package app.adapter;

import android.content.Context;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;

import java.util.ArrayList;

/**
 * Adapter handed to MultiSpinnerSearch.setAdapter; shows each choice's name.
 */
public class MultiSpinnerAdapter extends SpinnerTextAdapter<KeyPairBoolData>{

	public MultiSpinnerAdapter(Context context, ArrayList<KeyPairBoolData> items) {
		super(context, items);
	}

	@Override
	protected String getText(KeyPairBoolData item) {
		return item.getName();
	}

}
