/*
 * Serializable record of an SOS contact number tied to a device IMEI, with an id, contact and user
 * name, matching FamilyNumber field for field. Gson reads the number from the JSON key
 * "sosnumber".
 */
package com.renrarix.cane.db.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SosNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String imei;
	private String contact;
	private String userName;

	@SerializedName("sosnumber")
	private String sosNumber;

	public String getContact() {
		return contact;
	}

	public int getId() {
		return id;
	}

	public String getImei() {
		return imei;
	}

	public String getSosNumber() {
		return sosNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setSosNumber(String sosNumber) {
		this.sosNumber = sosNumber;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
