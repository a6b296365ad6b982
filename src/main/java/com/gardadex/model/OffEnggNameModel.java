/*
 * Holds four private strings, REGIONCODE, DEALERCODE, DEALERNAME and USERTYPE, each with a getter
 * and a setter that store input unchecked.
 */
package com.gardadex.model;

/**
 * Offline Service Engg Name
 * 
 *
 */
public class OffEnggNameModel {

	/**
	 * The class does not implement Serializable, unlike several models beside it, so it cannot
	 * pass through Java serialization as it stands.
	 */
	private String REGIONCODE;

	private String DEALERCODE;

	private String DEALERNAME;

	private String USERTYPE;

	public String getDEALERCODE() {
		return DEALERCODE;
	}

	public void setDEALERCODE(String dEALERCODE) {
		DEALERCODE = dEALERCODE;
	}

	public String getDEALERNAME() {
		return DEALERNAME;
	}

	public void setDEALERNAME(String dEALERNAME) {
		DEALERNAME = dEALERNAME;
	}

	public String getREGIONCODE() {
		return REGIONCODE;
	}

	public void setREGIONCODE(String rEGIONCODE) {
		REGIONCODE = rEGIONCODE;
	}

	public String getUSERTYPE() {
		return USERTYPE;
	}

	public void setUSERTYPE(String uSERTYPE) {
		USERTYPE = uSERTYPE;
	}
}
