/*
 * Holds five text values for one detail row behind plain accessors; every field is a String, so
 * the whole object can pass through Java serialization.
 */
package com.gardadex.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class shape, so changing fields
 * stops older serialized copies from being read back.
 */
public class GetDetailsModel implements Serializable{
	private String FKRECNO;

	private String PARTDESC;

	private String PARTNO;

	private String PARTQTY;

	private String COMTYPE;

	public String getCOMTYPE() {
		return COMTYPE;
	}

	public void setCOMTYPE(String cOMTYPE) {
		COMTYPE = cOMTYPE;
	}

	public String getFKRECNO() {
		return FKRECNO;
	}

	public void setFKRECNO(String fKRECNO) {
		FKRECNO = fKRECNO;
	}

	public String getPARTDESC() {
		return PARTDESC;
	}

	public void setPARTDESC(String pARTDESC) {
		PARTDESC = pARTDESC;
	}

	public String getPARTNO() {
		return PARTNO;
	}

	public void setPARTNO(String pARTNO) {
		PARTNO = pARTNO;
	}

	public String getPARTQTY() {
		return PARTQTY;
	}

	public void setPARTQTY(String pARTQTY) {
		PARTQTY = pARTQTY;
	}

	
}
