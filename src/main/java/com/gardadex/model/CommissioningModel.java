/*
 * Serializable holder for one commissioning record: material and machine numbers, dealer code and
 * name, and customer name and address, all as text. An instance can be placed in an Intent extra
 * or a Bundle.
 */
package com.gardadex.model;

import java.io.Serializable;

public class CommissioningModel implements Serializable{

	private String MATERIALNO;
	private String MACHINENO;
	private String DEALERCODE;
	private String CustomerName;
	private String DEALERNAME;
	private String CAddress;
	
	public String getMATERIALNO() {
		return MATERIALNO;
	}
	/**
	 * Setters store the given value unchanged, and the fields start as null.
	 */
	public void setMATERIALNO(String mATERIALNO) {
		MATERIALNO = mATERIALNO;
	}
	public String getMACHINENO() {
		return MACHINENO;
	}
	public void setMACHINENO(String mACHINENO) {
		MACHINENO = mACHINENO;
	}
	public String getDEALERCODE() {
		return DEALERCODE;
	}
	public void setDEALERCODE(String dEALERCODE) {
		DEALERCODE = dEALERCODE;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getDEALERNAME() {
		return DEALERNAME;
	}
	public void setDEALERNAME(String dEALERNAME) {
		DEALERNAME = dEALERNAME;
	}
	public String getCAddress() {
		return CAddress;
	}
	public void setCAddress(String cAddress) {
		CAddress = cAddress;
	}
	
}
