/*
 * Gson-mapped reply describing an app update: a result code, download address, version code and
 * name, size as text and a message, plus an upgrade flag.
 */
package com.renrarix.cane.db.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = -3174416850522112034L;

	private int result;

	private String address;

	/**
	 * The snake_case names are the JSON keys; result, address, size and isUpgrade are read under
	 * their own field names.
	 */
	@SerializedName("ver_code")
	private int verCode;

	@SerializedName("ver_name")
	private String verName;

	/**
	 * Kept as a String, so any unit or formatting comes through from the source unchanged.
	 */
	private String size;

	@SerializedName("update_message")
	private String updateMsg;

	private boolean isUpgrade;

	public String getAddress() {
		return address;
	}

	public int getResult() {
		return result;
	}

	public String getSize() {
		return size;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public int getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public boolean isUpgrade() {
		return isUpgrade;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}

	public void setUpgrade(boolean isUpgrade) {
		this.isUpgrade = isUpgrade;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}
}
