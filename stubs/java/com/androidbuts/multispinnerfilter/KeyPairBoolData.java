/*
 * Stand-in for the multispinnerfilter library's KeyPairBoolData, which no reachable registry
 * serves: one choice of a MultiSpinnerSearch, with the String id this app gives it.
 */
package com.androidbuts.multispinnerfilter;

public class KeyPairBoolData {

	private String id;
	private String name;
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
