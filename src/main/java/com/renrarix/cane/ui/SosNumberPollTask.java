/*
 * Timer task that asks the server, each time it runs, to verify that the pending SOS number delete
 * was applied. Replies go to a new SosNumberPollHandler that reads this task's position.
 */
package com.renrarix.cane.ui;

import net.CaneApi;

import java.util.TimerTask;

class SosNumberPollTask extends TimerTask {

	final SosNumberListActivity activity;
	
	int position;
	
	private String sosNumber;
	
	public SosNumberPollTask(SosNumberListActivity activity, int position, String sosNumber) {
		this.activity = activity;
		this.position = position;
		
		this.sosNumber = sosNumber;
	}
	
	@Override
	public void run() {
		CaneApi.verifyDelSosNumber(activity, activity.caneInfo.getImei(), sosNumber, new SosNumberPollHandler(this));
	}

}
