/*
 * Serializable holder for one machine record's customer, location, tractor and product fields, so
 * an instance can be placed in an Intent extra or a Bundle. Every field is a String that starts as
 * null and has a plain getter and setter.
 */
package com.gardadex.model;

import java.io.Serializable;

public class AutoValueMachineModel implements Serializable{

	private String District;
	private String Village;
	private String MobileNo;
	private String CustomerName;
	/**
	 * The record number is held as text here, although other models hold it as an Integer.
	 */
	private String RECNO;
	private String TractorNo;
	private String modelcode;
	private String prodname;
	private String regiondesc;

	
	public String getDistrict() {
		return District;
	}
	public void setDistrict(String district) {
		District = district;
	}
	public String getVillage() {
		return Village;
	}
	public void setVillage(String village) {
		Village = village;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getRECNO() {
		return RECNO;
	}
	/**
	 * Setters store the value as given, with no trimming or checks.
	 */
	public void setRECNO(String recno) {
		RECNO = recno;
	}
	public String getTractorNo() {
		return TractorNo;
	}
	public void setTractorNo(String tractorNo) {
		TractorNo= tractorNo;
	}
	/**
	 * The lower-case accessor names follow the field spellings as they stand.
	 */
	public String getmodelcode() {
		return modelcode;
	}
	public void setmodelcode(String modelcode) {
		this.modelcode= modelcode;
	}
	public String getprodname() {
		return prodname;
	}
	public void setprodname(String prodname) {
		this.prodname= prodname;
	}
	
	public String getregiondesc() {
		return regiondesc;
	}
	public void setregiondesc(String regiondesc) {
		this.regiondesc= regiondesc;
	}
}
