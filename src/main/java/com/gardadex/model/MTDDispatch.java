/*
 * Serializable pair of Amt and Code, both stored as text, so any numeric amount must be parsed by
 * whoever reads it.
 */
package com.gardadex.model;

import java.io.Serializable;

public class MTDDispatch implements Serializable {

	private String Amt;

	private String Code;

	public String getAmt() {
		return Amt;
	}

	public void setAmt(String amt) {
		Amt = amt;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

}
