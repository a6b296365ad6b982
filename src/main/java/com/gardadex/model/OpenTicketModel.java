/*
 * Serializable holder for nine private String fields for one open ticket, from enquiry date and
 * status to customer, tractor and assignment values. Each field has one getter and one setter that
 * store and return the value unchanged, with no parsing or checks.
 */
package com.gardadex.model;

import java.io.Serializable;

public class OpenTicketModel  implements Serializable {

	/**
	 * EnquiryDate is kept as text, so ordering or comparing dates needs parsing by the caller.
	 */
	private String EnquiryDate;

	private String TicketNo;

	private String Status;

	private String CustomerName;

	private String MobileNo;

	private String TractorNo;

	private String COMPDESC;

	/**
	 * AssignToCode and AssignToLevel are set separately; nothing keeps them consistent with each
	 * other.
	 */
	private String AssignToCode;

	private String AssignToLevel;

	public String getAssignToCode() {
		return AssignToCode;
	}

	public void setAssignToCode(String assignToCode) {
		AssignToCode = assignToCode;
	}

	public String getAssignToLevel() {
		return AssignToLevel;
	}

	public void setAssignToLevel(String assignToLevel) {
		AssignToLevel = assignToLevel;
	}

	public String getEnquiryDate() {
		return EnquiryDate;
	}

	public void setEnquiryDate(String enquiryDate) {
		EnquiryDate = enquiryDate;
	}

	public String getTicketNo() {
		return TicketNo;
	}

	public void setTicketNo(String ticketNo) {
		TicketNo = ticketNo;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public String getTractorNo() {
		return TractorNo;
	}

	public void setTractorNo(String tractorNo) {
		TractorNo = tractorNo;
	}

	public String getCOMPDESC() {
		return COMPDESC;
	}

	public void setCOMPDESC(String cOMPDESC) {
		COMPDESC = cOMPDESC;
	}

}
