/*
 * Serializable holder for one public Column1 string with a matching getter and setter.
 */
package com.gardadex.model;

import java.io.Serializable;

public class RecModel  implements Serializable {

	public String Column1;

	public String getColumn1() {
		return Column1;
	}

	public void setColumn1(String column1) {
		Column1 = column1;
	}

}
