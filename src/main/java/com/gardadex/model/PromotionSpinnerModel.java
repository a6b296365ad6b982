/*
 * Holds one public DEALERCODE string, settable directly or through setDEALERCODE.
 */
package com.gardadex.model;

public class PromotionSpinnerModel {

	public String DEALERCODE;

	public String getDEALERCODE() {
		return DEALERCODE;
	}

	public void setDEALERCODE(String dEALERCODE) {
		DEALERCODE = dEALERCODE;
	}

}
