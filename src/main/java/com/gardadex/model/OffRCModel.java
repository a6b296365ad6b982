/*
 * Holds twelve public String fields for one ticket record with login and action values, each also
 * reachable through a getter and setter pair. Because the fields are public, code may assign them
 * directly, and the accessors add no checks. Time and hour values stay as text; nothing here
 * parses or validates them.
 */
package com.gardadex.model;

/**
 * Offline Save Ticket
 * 
 *
 */
public class OffRCModel {

	/**
	 * TicketNo is plain text; nothing here requires it to be present or unique.
	 */
	public String TicketNo;

	public String Status;

	public String Hour;

	public String Reachtime;

	public String ResolveTime;

	public String PartReq;

	public String FeedbackRemarks;

	public String CFeedback;

	/**
	 * UpdateFlag is a String rather than a boolean, so any text, null included, is accepted.
	 */
	public String UpdateFlag;

	/**
	 * LoginId and LoginType are independent fields; setting one never changes the other.
	 */
	public String LoginId;

	public String LoginType;

	public String Action;

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getLoginId() {
		return LoginId;
	}

	public void setLoginId(String loginId) {
		LoginId = loginId;
	}

	public String getLoginType() {
		return LoginType;
	}

	public void setLoginType(String loginType) {
		LoginType = loginType;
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

	public String getHour() {
		return Hour;
	}

	public void setHour(String hour) {
		Hour = hour;
	}

	public String getReachtime() {
		return Reachtime;
	}

	public void setReachtime(String reachtime) {
		Reachtime = reachtime;
	}

	public String getResolveTime() {
		return ResolveTime;
	}

	public void setResolveTime(String resolveTime) {
		ResolveTime = resolveTime;
	}

	public String getPartReq() {
		return PartReq;
	}

	public void setPartReq(String partReq) {
		PartReq = partReq;
	}

	public String getFeedbackRemarks() {
		return FeedbackRemarks;
	}

	public void setFeedbackRemarks(String feedbackRemarks) {
		FeedbackRemarks = feedbackRemarks;
	}

	public String getCFeedback() {
		return CFeedback;
	}

	public void setCFeedback(String cFeedback) {
		CFeedback = cFeedback;
	}

	public String getUpdateFlag() {
		return UpdateFlag;
	}

	public void setUpdateFlag(String updateFlag) {
		UpdateFlag = updateFlag;
	}

}
