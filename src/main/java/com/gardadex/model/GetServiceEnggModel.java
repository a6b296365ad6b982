/*
 * Holds empname and recno as private Strings; the accessors keep lower-case names after get and
 * set, as in getempname.
 */
package com.gardadex.model;

public class GetServiceEnggModel {
	
	private String empname;
	
	private String recno;

	public String getempname() {
		return empname;
	}

	public void setempname(String empname) {
		this.empname = empname;
	}

	public String getrecno() {
		return recno;
	}

	public void setrecno(String recno) {
		this.recno = recno;
	}

	
}
