/*
 * Read-only holder: it has no setters, so only Gson's reflection fills its fields from the reply
 * JSON.
 */
package com.renrarix.cane.db.model;

import com.google.gson.annotations.SerializedName;

/**
 * One guardian of a cane, read by Gson from the server's "users" array.
 */
public class UserInfo {

	/**
	 * Gson maps this to the JSON key "username", the key the requests use for a user name.
	 */
	@SerializedName("username")
	private String userName;

	private String simnum;

	public String getSimnum() {
		return simnum;
	}

	public String getUserName() {
		return userName;
	}
}
