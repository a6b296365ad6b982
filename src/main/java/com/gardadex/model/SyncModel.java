/*
 * Carries one record as fifty String fields, each read and written through its own plain getter
 * and setter with no checks, conversion or cross-field logic. No constructor is declared, so the
 * implicit no-argument one leaves every field null until a setter runs, and callers may fill
 * fields in any order or leave any of them unset. Accessor names copy each field's own spelling,
 * including capitals and underscores, so the JavaBeans property names derived from them follow
 * that spelling too.
 */
package com.gardadex.model;

public class SyncModel {
    /**
     * Every field except ticketNo starts with a capital letter, which is why setters whose
     * parameter is spelled in lower camel case can assign the field without a this qualifier.
     */
    private String Mobile_no;
    private String ticketNo;
    private String ActivityType;
    /**
     * RAISETIME, REACHTIME, RESOLVERTIME, STARTTIME, CreatedOn and MODIFIEDON are kept as raw
     * text; nothing here parses them, so any format is accepted, and sorting them as strings gives
     * time order only if every writer uses the same fixed-width layout.
     */
    private String RAISETIME;
    private String REACHTIME;
    /**
     * Hour is text as well, so a reader that needs a number must parse it and handle null or
     * non-numeric values itself.
     */
    private String Hour;
    private String RESOLVERTIME;
    private String REACHMOBILE;
    private String RESOLVEMOBILE;
    private String SOURCELEAD;
    private String SUBAREAID;
    private String ActionTakenFlag;
    /**
     * Image1 to Image3 are three separate slots rather than a list, so a caller that wants all of
     * them must read each getter and skip the unset ones.
     */
    private String Image1;
    private String Image2;
    private String Image3;
    private String TeshilName;
    private String ADDINFO;
    private String DealerCode;
    private String CreatedBy;
    private String CreatedOn;
    private String QueryComplaint;
    private String CallType;
    private String MachineNo;
    private String MODELCODE;
    private String Status;
    private String PRIORITY;
    private String AssignTo;
    private String FEEDBACKREMARKS;
    private String CustomerName;
    private String StateName;
    private String DistrictName;
    private String CALLERNAME;
    private String CALLMEBACK;
    private String WARRANTY;
    private String SERVICEENG;
    private String ActionTaken;
    private String PARTREQ;
    private String STARTTIME;
    private String MODIFIEDON;
    private String MODIFIEDBY;
    private String AssignPerson;
    private String PREFERREDVISITTIME;

    private String SourceOfTollFree;

    private String AREAOFCOMPLAINT;

    /**
     * FILEPATH, FILEPATH1 and SUBAREAFILELINK hold text only; nothing here checks that a path or
     * link exists or is well formed, and setting one never touches the others.
     */
    private String FILEPATH;

    private String FILEPATH1;

    private String SUBAREAFILELINK;

    private String MOBSTATUS;

    private String FEEDBACK;

    private String COMPLAINTMODE;


    /**
     * Each getter returns the stored reference; since String is immutable a caller cannot alter
     * this record through it, and a field that was never set comes back as null.
     */
    public String getADDINFO() {
        return ADDINFO;
    }

    public String getAREAOFCOMPLAINT() {
        return AREAOFCOMPLAINT;
    }

    public String getActionTaken() {
        return ActionTaken;
    }

    public String getActionTakenFlag() {
        return ActionTakenFlag;
    }

    public String getActivityType() {
        return ActivityType;
    }

    public String getAssignPerson() {
        return AssignPerson;
    }

    public String getAssignTo() {
        return AssignTo;
    }

    public String getCALLERNAME() {
        return CALLERNAME;
    }

    public String getCALLMEBACK() {
        return CALLMEBACK;
    }

    public String getCOMPLAINTMODE() {
        return COMPLAINTMODE;
    }

    public String getCallType() {
        return CallType;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getDealerCode() {
        return DealerCode;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getFEEDBACK() {
        return FEEDBACK;
    }

    public String getFEEDBACKREMARKS() {
        return FEEDBACKREMARKS;
    }

    public String getFILEPATH() {
        return FILEPATH;
    }

    public String getFILEPATH1() {
        return FILEPATH1;
    }

    public String getHour() {
        return Hour;
    }

    public String getImage1() {
        return Image1;
    }

    public String getImage2() {
        return Image2;
    }

    public String getImage3() {
        return Image3;
    }

    public String getMOBSTATUS() {
        return MOBSTATUS;
    }

    public String getMODELCODE() {
        return MODELCODE;
    }

    public String getMODIFIEDBY() {
        return MODIFIEDBY;
    }

    public String getMODIFIEDON() {
        return MODIFIEDON;
    }

    public String getMachineNo() {
        return MachineNo;
    }

    /**
     * The underscore in getMobile_no and setMobile_no mirrors the field name, so the bean property
     * seen through introspection keeps the underscore rather than taking a camel-case form.
     */
    public String getMobile_no() {
        return Mobile_no;
    }

    public String getPARTREQ() {
        return PARTREQ;
    }

    public String getPREFERREDVISITTIME() {
        return PREFERREDVISITTIME;
    }

    public String getPRIORITY() {
        return PRIORITY;
    }

    public String getQueryComplaint() {
        return QueryComplaint;
    }

    public String getRAISETIME() {
        return RAISETIME;
    }

    public String getREACHMOBILE() {
        return REACHMOBILE;
    }

    public String getREACHTIME() {
        return REACHTIME;
    }

    public String getRESOLVEMOBILE() {
        return RESOLVEMOBILE;
    }

    public String getRESOLVERTIME() {
        return RESOLVERTIME;
    }

    public String getSERVICEENG() {
        return SERVICEENG;
    }

    public String getSOURCELEAD() {
        return SOURCELEAD;
    }

    public String getSTARTTIME() {
        return STARTTIME;
    }

    public String getSUBAREAFILELINK() {
        return SUBAREAFILELINK;
    }

    public String getSUBAREAID() {
        return SUBAREAID;
    }

    public String getSourceOfTollFree() {
        return SourceOfTollFree;
    }

    public String getStateName() {
        return StateName;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * getTeshilName keeps the field's spelling; renaming the getter without the setter, or the
     * reverse, would split them into two different bean properties.
     */
    public String getTeshilName() {
        return TeshilName;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getWARRANTY() {
        return WARRANTY;
    }

    /**
     * The parameter has the same name as the field here, so the this qualifier is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself and the
     * field would stay unchanged.
     */
    public void setADDINFO(String ADDINFO) {
        this.ADDINFO = ADDINFO;
    }

    public void setAREAOFCOMPLAINT(String AREAOFCOMPLAINT) {
        this.AREAOFCOMPLAINT = AREAOFCOMPLAINT;
    }

    /**
     * The parameter is spelled actionTaken and the field ActionTaken, so the bare name on the left
     * is the field; renaming the parameter to match the field would turn this line into a
     * self-assignment unless this is added.
     */
    public void setActionTaken(String actionTaken) {
        ActionTaken = actionTaken;
    }

    public void setActionTakenFlag(String actionTakenFlag) {
        ActionTakenFlag = actionTakenFlag;
    }

    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }

    public void setAssignPerson(String assignPerson) {
        AssignPerson = assignPerson;
    }

    public void setAssignTo(String assignTo) {
        AssignTo = assignTo;
    }

    public void setCALLERNAME(String CALLERNAME) {
        this.CALLERNAME = CALLERNAME;
    }

    public void setCALLMEBACK(String CALLMEBACK) {
        this.CALLMEBACK = CALLMEBACK;
    }

    public void setCOMPLAINTMODE(String COMPLAINTMODE) {
        this.COMPLAINTMODE = COMPLAINTMODE;
    }

    public void setCallType(String callType) {
        CallType = callType;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * Stores the text exactly as given, with no trimming or format check; passing null clears a
     * previously set value.
     */
    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setDealerCode(String dealerCode) {
        DealerCode = dealerCode;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public void setFEEDBACK(String FEEDBACK) {
        this.FEEDBACK = FEEDBACK;
    }

    public void setFEEDBACKREMARKS(String FEEDBACKREMARKS) {
        this.FEEDBACKREMARKS = FEEDBACKREMARKS;
    }

    public void setFILEPATH(String FILEPATH) {
        this.FILEPATH = FILEPATH;
    }

    public void setFILEPATH1(String FILEPATH1) {
        this.FILEPATH1 = FILEPATH1;
    }

    public void setHour(String hour) {
        Hour = hour;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public void setImage3(String image3) {
        Image3 = image3;
    }

    public void setMOBSTATUS(String MOBSTATUS) {
        this.MOBSTATUS = MOBSTATUS;
    }

    public void setMODELCODE(String MODELCODE) {
        this.MODELCODE = MODELCODE;
    }

    public void setMODIFIEDBY(String MODIFIEDBY) {
        this.MODIFIEDBY = MODIFIEDBY;
    }

    public void setMODIFIEDON(String MODIFIEDON) {
        this.MODIFIEDON = MODIFIEDON;
    }

    public void setMachineNo(String machineNo) {
        MachineNo = machineNo;
    }

    public void setMobile_no(String mobile_no) {
        Mobile_no = mobile_no;
    }

    public void setPARTREQ(String PARTREQ) {
        this.PARTREQ = PARTREQ;
    }

    public void setPREFERREDVISITTIME(String PREFERREDVISITTIME) {
        this.PREFERREDVISITTIME = PREFERREDVISITTIME;
    }

    public void setPRIORITY(String PRIORITY) {
        this.PRIORITY = PRIORITY;
    }

    public void setQueryComplaint(String queryComplaint) {
        QueryComplaint = queryComplaint;
    }

    public void setRAISETIME(String RAISETIME) {
        this.RAISETIME = RAISETIME;
    }

    public void setREACHMOBILE(String REACHMOBILE) {
        this.REACHMOBILE = REACHMOBILE;
    }

    public void setREACHTIME(String REACHTIME) {
        this.REACHTIME = REACHTIME;
    }

    public void setRESOLVEMOBILE(String RESOLVEMOBILE) {
        this.RESOLVEMOBILE = RESOLVEMOBILE;
    }

    public void setRESOLVERTIME(String RESOLVERTIME) {
        this.RESOLVERTIME = RESOLVERTIME;
    }

    public void setSERVICEENG(String SERVICEENG) {
        this.SERVICEENG = SERVICEENG;
    }

    public void setSOURCELEAD(String SOURCELEAD) {
        this.SOURCELEAD = SOURCELEAD;
    }

    public void setSTARTTIME(String STARTTIME) {
        this.STARTTIME = STARTTIME;
    }

    public void setSUBAREAFILELINK(String SUBAREAFILELINK) {
        this.SUBAREAFILELINK = SUBAREAFILELINK;
    }

    public void setSUBAREAID(String SUBAREAID) {
        this.SUBAREAID = SUBAREAID;
    }

    /**
     * Like every setter here it returns void, so calls cannot be chained and each field needs its
     * own statement.
     */
    public void setSourceOfTollFree(String sourceOfTollFree) {
        SourceOfTollFree = sourceOfTollFree;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTeshilName(String teshilName) {
        TeshilName = teshilName;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    /**
     * Setters impose no order: WARRANTY, like any field, may be set before or after the others,
     * and setting it twice keeps only the last value.
     */
    public void setWARRANTY(String WARRANTY) {
        this.WARRANTY = WARRANTY;
    }
}
