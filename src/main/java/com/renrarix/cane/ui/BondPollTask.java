/*
 * Timer task that runs on each tick and asks the server for the device identifier of the stored
 * user and SIM number. The reply goes to ImeiPollResponseHandler, which reads this task's fields.
 */
package com.renrarix.cane.ui;

import net.CaneApi;

import java.util.TimerTask;

/**
 * 绑定轮询
 *
 */
class BondPollTask extends TimerTask {
	final BaseBondActivity activity;
	String userName;
	String simNumber;
	String name;
	
	public BondPollTask(BaseBondActivity activity, String userName, String simNumber, String name) {
		this.activity = activity;
		this.userName = userName;
		this.simNumber = simNumber;
		this.name = name;
	}

	@Override
	public void run() {
		CaneApi.getStickImei(activity, userName, simNumber, new ImeiPollResponseHandler(this));
	}

}
