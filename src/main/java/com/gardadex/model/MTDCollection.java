/*
 * Serializable pair of code and No_Disp strings; code uses the lower-case accessors getcode and
 * setcode, unlike getNo_Disp.
 */
package com.gardadex.model;

import java.io.Serializable;

public class MTDCollection implements Serializable {

	private String code;

	private String No_Disp;

	public String getNo_Disp() {
		return No_Disp;
	}

	public void setNo_Disp(String no_Disp) {
		No_Disp = no_Disp;
	}

	public String getcode() {
		return code;
	}

	public void setcode(String cODE) {
		code = cODE;
	}

}
