/*
 * Data holder for one fix. Its only logic is compareTo, which sorting uses, and toString, which
 * prints every field.
 */
package com.renrarix.cane.db.model;

import java.io.Serializable;

/**
 * One position fix of a cane. Gson fills it from the server's "locations" array, so the field
 * names are the JSON keys; issleep comes only from the server and is not stored. Sorting orders
 * fixes by ascending timestamp, so the newest is last.
 */
public class UserLocation implements Serializable, Comparable<UserLocation> {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String imei;
	private double latitude;
	private double longitude;
	private long timestamp;
	private String type;
	/**
	 * There is no setter, so only Gson fills it; a fix built in code keeps the default 0.
	 */
	private int issleep;

	/**
	 * Long.compare avoids the overflow that subtracting two timestamps and casting to int could
	 * cause. Example: 100 against 250 gives a negative value, so 100 sorts first. Equal timestamps
	 * compare as 0, so a stable sort keeps their input order.
	 */
	@Override
	public int compareTo(UserLocation another) {
		return Long.compare(timestamp, another.timestamp);
	}

	public String getImei() {
		return imei;
	}

	public int getIssleep() {
		return issleep;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return "UserLocation [userName=" + userName + ", imei=" + imei + ", latitude=" + latitude + ", longitude="
				+ longitude + ", timestamp=" + timestamp + ", type=" + type + ", issleep=" + issleep + "]";
	}
}
