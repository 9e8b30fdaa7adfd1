/*
 * Serializable record of one track: start and end coordinates and times, distance, speed, the
 * recorded locations and a header flag. Each field is set on its own; only the duration is
 * derived.
 */
package com.renrarix.cane.db.model;

import java.io.Serializable;
import java.util.List;

public class CaneTrackInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Marks the entry as a header; only its accessors touch it.
	 */
	private boolean isHeader;

	private double distance;
	private double endLatitude;
	private double endLongitude;
	private double speed;
	private double startLatitude;
	private double startLongitude;

	private long startTime;
	private long endTime;

	private List<UserLocation> userLocations;

	public double getDistance() {
		return distance;
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public long getEndTime() {
		return endTime;
	}

	public double getSpeed() {
		return speed;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Duration is endTime minus startTime, in whatever unit both are stored. For example, 1000 and
	 * 4000 give 3000. If only startTime is set, the result is negative.
	 */
	public long getTrackTime() {
		return endTime - startTime;
	}

	public List<UserLocation> getUserLocations() {
		return userLocations;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getUserLocations.
	 */
	public void setUserLocations(List<UserLocation> userLocations) {
		this.userLocations = userLocations;
	}
}
