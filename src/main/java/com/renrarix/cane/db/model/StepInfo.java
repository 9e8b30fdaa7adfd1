/*
 * Step count for a user at a given time, with a row id.
 */
package com.renrarix.cane.db.model;

public class StepInfo {

	private int id;
	private String userId;
	private long dateTime;
	private int stepCnt;
	
	public long getDateTime() {
		return dateTime;
	}
	
	public int getId() {
		return id;
	}
	
	public int getStepCnt() {
		return stepCnt;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setStepCnt(int stepCnt) {
		this.stepCnt = stepCnt;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public String toString() {
	
		// Lists id, userId and dateTime only; stepCnt is not included.
		return "id : " + id + ",userId : " + userId + ",dateTime : " + dateTime;
	}
}
