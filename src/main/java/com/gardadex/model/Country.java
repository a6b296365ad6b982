/*
 * Serializable holder for a country, with an int id and text name and address.
 */
package com.gardadex.model;

import java.io.Serializable;

public class Country  implements Serializable{
	
	/**
	 * The id reads as 0 when it is never set.
	 */
	private int countryId;
	private String cName;
	private String address;
	
	public int getCountryId() {
		return countryId;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	
	

}
