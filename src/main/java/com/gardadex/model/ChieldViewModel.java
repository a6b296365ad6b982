/*
 * Serializable holder for one child menu row: record number, description, parent id, menu order,
 * product type and status, all as text, so an instance can travel in an Intent extra or a Bundle.
 */
package com.gardadex.model;

import java.io.Serializable;

public class ChieldViewModel implements Serializable{
	
	private String RECNO;
	private String DESCRIPTION;
	/**
	 * PARENTID is the text that ties a row to its parent entry.
	 */
	private String PARENTID;
	/**
	 * The order is kept as text, so any sort done on it as a string puts "10" before "2".
	 */
	private String MENUORDER;
	private String PRODTYPE;
	private String STATUS;
	
	
	
	
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String d) {
		DESCRIPTION = d;
	}
	public String getPARENTID() {
		return PARENTID;
	}
	public void setPARENTID(String p) {
		PARENTID = p;
	}
	public String getMENUORDER() {
		return MENUORDER;
	}
	public void setMENUORDER(String m) {
		MENUORDER = m;
	}
	public String getPRODTYPE() {
		return PRODTYPE;
	}
	public void setPRODTYPE(String p) {
		PRODTYPE = p;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String s) {
		STATUS = s;
	}
	public String getRECNO() {
		return RECNO;
	}
	public void setRECNO(String s) {
		RECNO = s;
	}
	

}
