package com.renrarix.cane.ui;

import net.CaneApi;

import java.util.TimerTask;

/**
 * 绑定轮询
 *
 */
class BondPollTask extends TimerTask {
	final BaseBondActivity activity;
	String imei;
	String simNumber;
	String name;
	
	public BondPollTask(BaseBondActivity activity, String userName, String imei, String name) {
		this.activity = activity;
		// The imei field gets the userName argument and simNumber gets the imei argument.
		// ImeiPollResponseHandler reads them in that placement.
		this.imei = userName;
		this.simNumber = imei;
		this.name = name;
	}

	@Override
	public void run() {
		// Each timer tick on the Timer thread issues one request.
		CaneApi.getStickImei(activity, imei, simNumber, new ImeiPollResponseHandler(this));
	}

}
