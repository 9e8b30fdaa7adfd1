/*
 * Holds one reply to a cane bind request: an int result code plus IMEI, SIM number and type
 * strings, exposed through plain getters and setters and printed by toString for logs.
 */
package com.renrarix.cane.http.result;

/**
 * 拐杖绑定返回结果信息实体.<br />
 */
public class BondResult {
	/**
	 * Stays 0, and the strings stay null, until the matching setter runs.
	 */
	private int result;
	private String imei;
	private String simnum;
	private String type;

	public String getImei() {
		return imei;
	}

	public int getResult() {
		return result;
	}

	public String getSimnum() {
		return simnum;
	}

	public String getType() {
		return type;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSimnum(String simnum) {
		this.simnum = simnum;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "BondResult [result=" + result + ", imei=" + imei + ", simnum=" + simnum + ", type=" + type + "]";
	}
}
