/*
 * Holder for one call activity type row, with an Integer call id plus a text description, status
 * and record number.
 */
package com.gardadex.model;

public class CallActivityTypeModel {
	
	private Integer FK_CALLID;
	private String COMPDESC;	
	private String STATUS;
	private String RECNO;

	public Integer getFKCALLID() {
		return FK_CALLID;
	}
	
	/**
	 * FK_CALLID is an Integer, so it can be null, and unboxing it into an int would then throw.
	 */
	public void setFKCALLID(Integer i) {
		FK_CALLID = i;
	}
	
	public String getCOMPDESC() {
		return COMPDESC;
	}
	
	public void setCOMPDESC(String COMPDESC) {
		this.COMPDESC = COMPDESC;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getRECNO() {
		return RECNO;
	}

	public void setRECNO(String RECNO) {
		this.RECNO = RECNO;
	}
	
	
}
