/*
 * Holder pairing a dealer code with an employee detail string, both as text.
 */
package com.gardadex.model;

public class GetCallAssignNameModel {

	private String MDL_DealerCode;
	private String EMPDET;
	public String getMDL_DealerCode() {
		return MDL_DealerCode;
	}
	public void setMDL_DealerCode(String mDL_DealerCode) {
		MDL_DealerCode = mDL_DealerCode;
	}
	public String getEMPDET() {
		return EMPDET;
	}
	public void setEMPDET(String eMPDET) {
		EMPDET = eMPDET;
	}
}
