/*
 * Holder for a single model code string.
 */
package com.gardadex.model;

public class CallModel {

	private String modelcode;
	
	public String getmodelcode() {
		return modelcode;
	}
	public void setmodelcode(String modelcode) {
		this.modelcode= modelcode;
	}
}
