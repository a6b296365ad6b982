/*
 * Holder for one call assignment row: assignee text, duration, status, and Integer record number,
 * role id and complaint type id.
 */
package com.gardadex.model;

public class CallAsignToModel {
	
	private String ASSIGNTO;
	/**
	 * RECNO is an Integer here, while several sibling models keep it as a String.
	 */
	private Integer RECNO;
	private String DURATION;
	private String STATUS;
	/**
	 * The Integer fields can be null, so reading them into an int needs a null check first.
	 */
	private Integer roleid;
	private Integer COMPTYPE_ID;
	
	public Integer getCOMPTYPEID() {
		return COMPTYPE_ID;
	}
	public void setCOMPTYPEID(Integer i) {
		COMPTYPE_ID = i;
	}
	
	public String getASSIGNTO() {
		return ASSIGNTO;
	}

	public void setASSIGNTO(String ASSIGNTO) {
		this.ASSIGNTO = ASSIGNTO;
	}

	public Integer getRECNO() {
		return RECNO;
	}
	public void setRECNO(Integer s) {
		RECNO = s;
	}
	
	public String getDURATION() {
		return DURATION;
	}

	public void setDURATION(String DURATION) {
		this.DURATION = DURATION;
	}
	
	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}
	
	public Integer getRoleid() {
		return roleid;
	}
	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
}
