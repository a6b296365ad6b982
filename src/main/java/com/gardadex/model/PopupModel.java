/*
 * Serializable wrapper for a single FKID string with a plain getter and setter.
 */
package com.gardadex.model;

import java.io.Serializable;

public class PopupModel implements Serializable {

	private String FKID;

	public String getFKID() {
		return FKID;
	}

	public void setFKID(String fKID) {
		FKID = fKID;
	}

}
