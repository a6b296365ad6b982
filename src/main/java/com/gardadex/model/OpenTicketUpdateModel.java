/*
 * Serializable holder for thirty-nine private String fields for one ticket being updated, covering
 * caller and customer, location, product, timing, assignment, query and action text, file paths
 * and audit values. Every field has exactly one getter and one setter, and each setter stores its
 * argument unchanged, so null and empty text pass through. No field is derived from another:
 * related pairs such as State and StateName, or AssignCode and AssignToCode, must each be set by
 * the caller. Dates, times and identifiers all stay as text.
 */
package com.gardadex.model;

import java.io.Serializable;

/**
 * Open Ticket Update
 * 
 *
 */
public class OpenTicketUpdateModel  implements Serializable {

	/**
	 * Callername is separate from CustomerName; the two may differ and neither fills in the other.
	 */
	private String Callername;

	/**
	 * Hour is held as text; nothing restricts it to a range or a numeric format.
	 */
	private String Hour;

	private String CustomerName;
	
	private String MobileNo;
	
	private String Warranty;
	
	private String Type;
	
	private String ActionTaken;
	
	private String Prodname;
	
	/**
	 * State and StateName are independent fields, so updating one leaves the other as it was.
	 */
	private String State;
	
	private String District;

	private String TicketNo;
	
	private String Village;
	
	private String Modelcode;
	
	private String StateName;
	
	/**
	 * StartDate and StartTime are stored apart; combining them into one instant is left to the
	 * caller.
	 */
	private String StartDate;
	
	private String StartTime;
	
	private String Status;
	
	/**
	 * RAISETIME, REACHTIME and RESOLVERTIME are unchecked text, so nothing here ensures they fall
	 * in time order.
	 */
	private String RAISETIME;
	
	
	private String REACHTIME;
	
	/**
	 * AssignToCode, AssignToLevel and AssignCode are three separate fields; no setter updates
	 * another.
	 */
	private String AssignToCode;
	
	private String AssignToLevel;
	
	private String RESOLVERTIME;
	
	private String Query;
	
	/**
	 * QueryLmt and ActionTakenLmt are kept apart from Query and ActionTaken; setting one never
	 * trims or copies into the other.
	 */
	private String QueryLmt;
	
	private String ActionTakenLmt;
	
	/**
	 * FILEPATH and FILEPATH1 are independent slots; either may be null while the other is set.
	 */
	private String FILEPATH;
	
	private String FILEPATH1;
	
	/**
	 * RECNO is a String here, unlike the Integer RECNO in STSAModel, so moving values between them
	 * needs parsing.
	 */
	private String RECNO;
	
	private String AssignCode;
	
	private String AREAOFCOMPLAINT;
	
	private String SourceLead;
	
	/**
	 * SUBAREAID, CALLTYPEID and Dealercode are kept as text, so leading zeros survive and any
	 * numeric comparison needs parsing.
	 */
	private String SUBAREAID;
	
	private String SERVICEENG;
	
	private String Dealercode;
	
	private String ComplaintType;
	

	/**
	 * CreatedOn and CreatedBy are plain fields filled by callers; no setter here stamps them
	 * automatically.
	 */
	private String CreatedOn;
	
	private String CreatedBy;

	private String CALLTYPEID;
	
	
	private String TractorNo;
	
	
	
	public String getAREAOFCOMPLAINT() {
		return AREAOFCOMPLAINT;
	}

	public void setAREAOFCOMPLAINT(String aREAOFCOMPLAINT) {
		AREAOFCOMPLAINT = aREAOFCOMPLAINT;
	}

	public String getAssignCode() {
		return AssignCode;
	}

	public void setAssignCode(String assignCode) {
		AssignCode = assignCode;
	}

	public String getRECNO() {
		return RECNO;
	}

	public void setRECNO(String rECNO) {
		RECNO = rECNO;
	}

	public String getREACHTIME() {
		return REACHTIME;
	}

	public void setREACHTIME(String rEACHTIME) {
		REACHTIME = rEACHTIME;
	}

	public String getRAISETIME() {
		return RAISETIME;
	}

	public void setRAISETIME(String rAISETIME) {
		RAISETIME = rAISETIME;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getQueryLmt() {
		return QueryLmt;
	}

	public void setQueryLmt(String queryLmt) {
		QueryLmt = queryLmt;
	}

	public String getQuery() {
		return Query;
	}

	public void setQuery(String query) {
		Query = query;
	}

	public String getTicketNo() {
		return TicketNo;
	}

	public void setTicketNo(String ticketNo) {
		TicketNo = ticketNo;
	}
	
	public String getCallername() {
		return Callername;
	}

	public void setCallername(String callername) {
		Callername = callername;
	}

	public String getHour() {
		return Hour;
	}

	public void setHour(String hour) {
		Hour = hour;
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

	public String getVillage() {
		return Village;
	}

	public void setVillage(String village) {
		Village = village;
	}
	
	public String getProdname() {
		return Prodname;
	}

	public void setProdname(String prodname) {
		Prodname = prodname;
	}
	
	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
	
	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getWarranty() {
		return Warranty;
	}

	public void setWarranty(String warranty) {
		Warranty = warranty;
	}
	
	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
	
	public String getActionTaken() {
		return ActionTaken;
	}

	public void setActionTaken(String actionTaken) {
		ActionTaken = actionTaken;
	}
	
	public String getModelcode() {
		return Modelcode;
	}

	public void setModelcode(String modelcode) {
		Modelcode = modelcode;
	}
	
	
	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
	
	public String getAssignToLevel() {
		return AssignToLevel;
	}

	public void setAssignToLevel(String assignToLevel) {
		AssignToLevel = assignToLevel;
	}
	
	public String getAssignToCode() {
		return AssignToCode;
	}

	public void setAssignToCode(String assignToCode) {
		AssignToCode = assignToCode;
	}
	
	public String getRESOLVERTIME() {
		return RESOLVERTIME;
	}

	public void setRESOLVERTIME(String resolvertime) {
		RESOLVERTIME = resolvertime;
	}
	
	
	public String getActionTakenLmt() {
		return ActionTakenLmt;
	}

	public void setActionTakenLmt(String actionTakenLmt) {
		ActionTakenLmt = actionTakenLmt;
	}
	
	public String getFILEPATH() {
		return FILEPATH;
	}

	public void setFILEPATH(String fILEPATH) {
		FILEPATH = fILEPATH;
	}
	public String getTractorNo() {
		return TractorNo;
	}

	public void setTractorNo(String tractorNo) {
		TractorNo = tractorNo;
	}
	
	public String getFILEPATH1() {
		return FILEPATH1;
	}

	public void setFILEPATH1(String fILEPATH1) {
		FILEPATH1 = fILEPATH1;
	}
	public String getDealercode() {
		return Dealercode;
	}

	public void setDealercode(String dealercode) {
		Dealercode = dealercode;
	}
	
	public String getComplaintType() {
		return ComplaintType;
	}

	public void setComplaintType(String complainttype) {
		ComplaintType = complainttype;
	}
	
	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdon) {
		CreatedOn = createdon;
	}
	
	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdby) {
		CreatedBy = createdby;
	}
	
	public String getCALLTYPEID() {
		return CALLTYPEID;
	}

	public void setCALLTYPEID(String calltypeid) {
		CALLTYPEID = calltypeid;
	}

	public String getSUBAREAID() {
		return SUBAREAID;
	}

	public void setSUBAREAID(String sUBAREAID) {
		SUBAREAID = sUBAREAID;
	}
	
	
	
	public String getSERVICEENG() {
		return SERVICEENG;
	}

	public void setSERVICEENG(String sERVICEENG) {
		SERVICEENG = sERVICEENG;
	}
	/**
	 * SourceLead accepts any text, null included, and getSourceLead returns it unchanged.
	 */
	public String getSourceLead() {
		return SourceLead;
	}

	public void setSourceLead(String sourceLead) {
		SourceLead = sourceLead;
	}

	
	
	
}
