/*
 * Pairs a regiondesc with a regioncode, both private Strings set and read through plain accessors
 * with no checks.
 */
package com.gardadex.model;

public class StateModel {

	private String regiondesc;
	private String regioncode;

	public String getRegioncode() {
		return regioncode;
	}

	public void setRegioncode(String regioncode) {
		this.regioncode = regioncode;
	}

	public String getRegiondesc() {
		return regiondesc;
	}

	public void setRegiondesc(String regiondesc) {
		this.regiondesc = regiondesc;
	}

}
