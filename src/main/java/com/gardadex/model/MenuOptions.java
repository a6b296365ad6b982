/*
 * Plain holder for a menu entry's numeric id and title, both filled through setters and both
 * starting as 0 and null.
 */
package com.gardadex.model;

/**
 * One entry of the menu list built by HollandMainActivity.getMenuOptions: an id and a title.
 */
public class MenuOptions {

	private int mId;
	private String mTitle;

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

}
