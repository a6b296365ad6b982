/*
 * Holder for one call type row, with the type, status and record number all kept as text.
 */
package com.gardadex.model;

public class CallTypeModel {
	private String CALLTYPE;	
	private String STATUS;
	private String RECNO;
	public String getCALLTYPE() {
		return CALLTYPE;
	}
	public void setCALLTYPE(String i) {
		CALLTYPE = i;
	}
	public String getRECNO() {
		return RECNO;
	}
	public void setRECNO(String s) {
		RECNO = s;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String s) {
		STATUS = s;
	}
}
