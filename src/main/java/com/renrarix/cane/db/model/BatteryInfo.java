/*
 * Plain holder for a battery report, keyed by IMEI, with a timestamp, result code, level and
 * charging value. Every field is set and read without checks.
 */
package com.renrarix.cane.db.model;

public class BatteryInfo {

	private String imei;
	private long timestamp;
	private int result;
	private int level;
	private int charging;

	public int getCharging() {
		return charging;
	}

	public String getImei() {
		return imei;
	}

	public int getLevel() {
		return level;
	}

	public int getResult() {
		return result;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setCharging(int charging) {
		this.charging = charging;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
