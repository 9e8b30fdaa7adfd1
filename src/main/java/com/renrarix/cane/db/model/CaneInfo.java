/*
 * Plain data holder for one cane, with only getters and setters and no logic. It is Serializable,
 * so it can travel as an Intent extra; FamilyNumberListActivity reads one under "caneInfo".
 */
package com.renrarix.cane.db.model;

import java.io.Serializable;

/**
 * One cane of a user. Gson reads and writes it as an element of the server's "sticks" array, so
 * the field names are the JSON keys; userName is stamped locally and id is the row id.
 */
public class CaneInfo implements Serializable {

	/**
	 * Fixed, so a serialized CaneInfo still reads back after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set only through setId; there is no getter, so nothing here reads it back.
	 */
	private int id;
	private String userName;
	private String name;
	private String imei;
	private String simnum;
	/**
	 * FamilyNumberListActivity hides the add button when this is "s".
	 */
	private String type;

	public String getImei() {
		return imei;
	}

	/**
	 * Returns the name as stored; callers that show it decode it themselves.
	 */
	public String getName() {
		return name;
	}

	public String getSimnum() {
		return simnum;
	}

	public String getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSimnum(String simnum) {
		this.simnum = simnum;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
