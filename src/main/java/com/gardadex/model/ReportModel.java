/*
 * Serializable holder for five private strings (enquiry type, name, dealer, mobile number and
 * model of interest), each with an unchecked getter and setter.
 */
package com.gardadex.model;

import java.io.Serializable;

public class ReportModel  implements Serializable {
	private String Enquirytype;
	
	private String NAME;
	
	private String Dealer;
	
	/**
	 * MOBILENO is text, so leading zeros or a plus sign survive; no format is checked.
	 */
	private String MOBILENO;
	
	private String ModelOfInterest;
	
	public String getDealer() {
		return Dealer;
	}

	public void setDealer(String dealer) {
		Dealer = dealer;
	}
	public String getMOBILENO() {
		return MOBILENO;
	}

	public void setMOBILENO(String mobileno) {
		MOBILENO = mobileno;
	}
	
	public String getModelOfInterest() {
		return ModelOfInterest;
	}

	public void setModelOfInterest(String modelofinterest) {
		ModelOfInterest = modelofinterest;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getEnquirytype() {
		return Enquirytype;
	}

	public void setEnquirytype(String enquirytype) {
		Enquirytype = enquirytype;
	}

}
