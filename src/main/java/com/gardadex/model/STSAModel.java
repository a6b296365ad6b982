/*
 * Holds twenty public fields for one record: categories, date and time, dealer, product, outcome,
 * summary, three image values, location and GPS values, status, unique number, login and a record
 * number. Nineteen fields are Strings and RECNO is an Integer. Every field has a getter and
 * setter, and since the fields are public they may also be assigned directly. Nothing here
 * validates or links fields, and the class is not Serializable.
 */
package com.gardadex.model;

public class STSAModel {
	/**
	 * Closetime and DATETIMEV are separate text values; nothing checks their format or that one
	 * follows the other.
	 */
	public String Closetime;

	public String SUBCATEGORYID;

	/**
	 * CATEGORYID, SUBCATEGORYID and SSUBCATID are independent, so setting a category never clears
	 * a stale subcategory.
	 */
	public String CATEGORYID;

	public String SSUBCATID;

	public String DATETIMEV;

	public String ACCOMPANIEDBY;

	public String DEALERCODE;

	public String PRODUCT;

	public String OUTCOME;

	public String TASKSUMMARY;

	/**
	 * Image1 to Image3 are separate slots that can be filled in any order, and any of them may
	 * stay null.
	 */
	public String Image1;

	public String Image2;

	public String Image3;

	/**
	 * LOCATION, GPSLOCATION and GPSLOCATIONNAME are distinct fields; none is derived from another.
	 */
	public String LOCATION;

	public String STATUS;

	public String UniqueNo;

	public String LoginId;

	public String GPSLOCATION;

	public String GPSLOCATIONNAME;

	/**
	 * RECNO is a boxed Integer that starts as null, so unboxing it into an int before it is set
	 * throws NullPointerException.
	 */
	public Integer RECNO;

	public String getClosetime() {
		return Closetime;
	}

	public void setClosetime(String closetime) {
		Closetime = closetime;
	}

	public String getSUBCATEGORYID() {
		return SUBCATEGORYID;
	}

	public void setSUBCATEGORYID(String sUBCATEGORYID) {
		SUBCATEGORYID = sUBCATEGORYID;
	}

	public String getCATEGORYID() {
		return CATEGORYID;
	}

	public void setCATEGORYID(String cATEGORYID) {
		CATEGORYID = cATEGORYID;
	}

	public String getSSUBCATID() {
		return SSUBCATID;
	}

	public void setSSUBCATID(String sSUBCATID) {
		SSUBCATID = sSUBCATID;
	}

	public String getDATETIMEV() {
		return DATETIMEV;
	}

	public void setDATETIMEV(String dATETIMEV) {
		DATETIMEV = dATETIMEV;
	}

	public String getACCOMPANIEDBY() {
		return ACCOMPANIEDBY;
	}

	public void setACCOMPANIEDBY(String aCCOMPANIEDBY) {
		ACCOMPANIEDBY = aCCOMPANIEDBY;
	}

	public String getDEALERCODE() {
		return DEALERCODE;
	}

	public void setDEALERCODE(String dEALERCODE) {
		DEALERCODE = dEALERCODE;
	}

	public String getPRODUCT() {
		return PRODUCT;
	}

	public void setPRODUCT(String pRODUCT) {
		PRODUCT = pRODUCT;
	}

	public String getOUTCOME() {
		return OUTCOME;
	}

	public void setOUTCOME(String oUTCOME) {
		OUTCOME = oUTCOME;
	}

	public String getTASKSUMMARY() {
		return TASKSUMMARY;
	}

	public void setTASKSUMMARY(String tASKSUMMARY) {
		TASKSUMMARY = tASKSUMMARY;
	}

	public String getImage1() {
		return Image1;
	}

	public void setImage1(String image1) {
		Image1 = image1;
	}

	public String getImage2() {
		return Image2;
	}

	public void setImage2(String image2) {
		Image2 = image2;
	}

	public String getImage3() {
		return Image3;
	}

	public void setImage3(String image3) {
		Image3 = image3;
	}

	public String getLOCATION() {
		return LOCATION;
	}

	public void setLOCATION(String lOCATION) {
		LOCATION = lOCATION;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getUniqueNo() {
		return UniqueNo;
	}

	public void setUniqueNo(String uniqueNo) {
		UniqueNo = uniqueNo;
	}

	public String getLoginId() {
		return LoginId;
	}

	public void setLoginId(String loginId) {
		LoginId = loginId;
	}

	public String getGPSLOCATION() {
		return GPSLOCATION;
	}

	public void setGPSLOCATION(String gPSLOCATION) {
		GPSLOCATION = gPSLOCATION;
	}

	public String getGPSLOCATIONNAME() {
		return GPSLOCATIONNAME;
	}

	public void setGPSLOCATIONNAME(String gPSLOCATIONNAME) {
		GPSLOCATIONNAME = gPSLOCATIONNAME;
	}

	public Integer getRECNO() {
		return RECNO;
	}

	public void setRECNO(Integer rECNO) {
		RECNO = rECNO;
	}
}
