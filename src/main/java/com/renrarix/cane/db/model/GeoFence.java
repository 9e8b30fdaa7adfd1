/*
 * Data holder for one fence, with no logic. FenceListActivity lists these through GeoFenceAdapter
 * and loads them by user id. Being Serializable, an instance can be put in an Intent extra or a
 * Bundle.
 */
package com.renrarix.cane.db.model;

import java.io.Serializable;

/**
 * One fence kept on the device: a circle of radius metres around a point. fenceType 1 is a safe
 * area, any other value a dangerous one.
 */
public class GeoFence implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fenceId;
	private String fenceName;
	/**
	 * FenceListActivity loads by the fixed id "launcer_su", the id NewFenceActivity saves every
	 * fence under.
	 */
	private String userId;
	private double latitude;
	private double longitude;
	/**
	 * Stored as given, with no range check.
	 */
	private double radius;
	/**
	 * Only the value 1 means safe, so 0, 2 or any other value all count as dangerous.
	 */
	private int fenceType;

	public String getFenceId() {
		return fenceId;
	}

	public String getFenceName() {
		return fenceName;
	}

	public int getFenceType() {
		return fenceType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getRadius() {
		return radius;
	}

	public String getUserId() {
		return userId;
	}

	public void setFenceId(String fenceId) {
		this.fenceId = fenceId;
	}

	public void setFenceName(String fenceName) {
		this.fenceName = fenceName;
	}

	public void setFenceType(int fenceType) {
		this.fenceType = fenceType;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
