/*
 * Gson holder for one row of a web service reply. Message, Result and Column1 fill the fields by
 * key, and a key missing from the reply leaves its field null.
 */
package com.gardadex.connecton;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResult {

	@SerializedName("Message")
	@Expose
	private String message;
	@SerializedName("Result")
	@Expose
	private String result;
	@SerializedName("Column1")
	@Expose
	private String column1;

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public String getColumn1() {
		return column1;
	}

}
