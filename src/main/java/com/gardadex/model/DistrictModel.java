/*
 * Holder for one district row with text id, name and region code; the region code links a district
 * to its region.
 */
package com.gardadex.model;

public class DistrictModel {

	private String DISTRICTID;
	private String District_Name;
	private String REGIONCODE;
	
	public String getDISTRICTID() {
		return DISTRICTID;
	}
	public void setDISTRICTID(String DISTRICTID) {
		this.DISTRICTID = DISTRICTID;
	}
	public String getDistrict_Name() {
		return District_Name;
	}
	public void setDistrict_Name(String District_Name) {
		this.District_Name = District_Name;
	}
	public String getREGIONCODE() {
		return REGIONCODE;
	}
	public void setREGIONCODE(String REGIONCODE) {
		this.REGIONCODE = REGIONCODE;
	}
	
	
}
