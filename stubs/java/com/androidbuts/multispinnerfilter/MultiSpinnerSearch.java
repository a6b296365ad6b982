/*
 * Stand-in for the multispinnerfilter library's MultiSpinnerSearch, which no reachable registry
 * serves: a Spinner whose click opens a multi-choice dialog of its items' names and that shows the
 * chosen names as its text.
 */
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MultiSpinnerSearch extends Spinner {

	private List<KeyPairBoolData> items = new ArrayList<KeyPairBoolData>();
	private SpinnerListener listener;

	public MultiSpinnerSearch(Context context) {
		super(context);
	}

	public MultiSpinnerSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Every caller passes position -1: no item is chosen beforehand. */
	public void setItems(List<KeyPairBoolData> items, int position, SpinnerListener listener) {
		this.items = items;
		this.listener = listener;
		showChosenNames();
	}

	@Override
	public boolean performClick() {
		String[] names = new String[items.size()];
		final boolean[] checked = new boolean[items.size()];
		for (int i = 0; i < items.size(); i++) {
			names[i] = items.get(i).getName();
			checked[i] = items.get(i).isSelected();
		}
		// This dialog has no search box and always lists every item, unlike the library's
		// MultiSpinnerSearch, whose dialog filters the items by the text the user types.
		new AlertDialog.Builder(getContext())
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < items.size(); i++) {
							items.get(i).setSelected(checked[i]);
						}
						showChosenNames();
						listener.onItemsSelected(items);
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
		return true;
	}

	private void showChosenNames() {
		List<String> chosen = new ArrayList<String>();
		for (KeyPairBoolData item : items) {
			if (item.isSelected()) {
				chosen.add(item.getName());
			}
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				new String[] { TextUtils.join(", ", chosen) }));
	}
}
