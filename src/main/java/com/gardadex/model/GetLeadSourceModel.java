/*
 * Pairs a SOURCE text with a RECNO text; both fields are public, so callers may assign them
 * without going through the setters.
 */
package com.gardadex.model;

public class GetLeadSourceModel {

	public String SOURCE;

	public String RECNO;

	public String getRECNO() {
		return RECNO;
	}

	public void setRECNO(String rECNO) {
		RECNO = rECNO;
	}

	public String getSOURCE() {
		return SOURCE;
	}

	public void setSOURCE(String sOURCE) {
		SOURCE = sOURCE;
	}

}
