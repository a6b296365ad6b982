/*
 * Holder that links a record number and ticket id, both Integers, to a service engineer id and to
 * creation and update timestamps kept as text. The fields are declared after their accessors,
 * which changes nothing about how they behave.
 */
package com.gardadex.model;

public class CheckEnggModel {

	private Integer rECNO;
	/**
	 * Either Integer can be null if it is never set.
	 */
	private Integer tICKETID;
	public Integer getRECNO() {
		return rECNO;
	}
	public void setRECNO(Integer rECNO) {
		this.rECNO = rECNO;
	}
	public Integer getTICKETID() {
		return tICKETID;
	}
	public void setTICKETID(Integer tICKETID) {
		this.tICKETID = tICKETID;
	}
	public String getSERVICEENGGID() {
		return sERVICEENGGID;
	}
	public void setSERVICEENGGID(String sERVICEENGGID) {
		this.sERVICEENGGID = sERVICEENGGID;
	}
	public String getCREATEDON() {
		return cREATEDON;
	}
	public void setCREATEDON(String cREATEDON) {
		this.cREATEDON = cREATEDON;
	}
	public String getUPDATEDON() {
		return uPDATEDON;
	}
	public void setUPDATEDON(String uPDATEDON) {
		this.uPDATEDON = uPDATEDON;
	}
	private String sERVICEENGGID;
	/**
	 * Timestamps are plain strings; no date parsing or format checks happen here.
	 */
	private String cREATEDON;
	private String uPDATEDON;
}
