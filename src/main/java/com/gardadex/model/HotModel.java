/*
 * Serializable holder for Name, Phone and Follow strings; setters store any value, null included,
 * with no checks, and getters return it unchanged.
 */
package com.gardadex.model;

import java.io.Serializable;

public class HotModel  implements Serializable {

	private String Name;

	private String Phone;

	private String Follow;

	public String getFollow() {
		return Follow;
	}

	public void setFollow(String follow) {
		Follow = follow;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

}
