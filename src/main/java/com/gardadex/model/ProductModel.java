/*
 * Holds one public PRODNAME string, readable directly or through its accessors.
 */
package com.gardadex.model;

public class ProductModel {

	public String PRODNAME;

	public String getPRODNAME() {
		return PRODNAME;
	}

	public void setPRODNAME(String pRODNAME) {
		PRODNAME = pRODNAME;
	}
}
