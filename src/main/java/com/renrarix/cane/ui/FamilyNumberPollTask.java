/*
 * Timer task that asks the server on each run whether the pending deletion is done;
 * PollResponseHandler reads its position and activity to act on the answer.
 */
package com.renrarix.cane.ui;

import net.CaneApi;

import java.util.TimerTask;

class FamilyNumberPollTask extends TimerTask{
	final FamilyNumberListActivity activity;
	int position;
	private String familyNumber;
	public FamilyNumberPollTask(FamilyNumberListActivity act, int pos, String number) {
		super();
		activity = act;
		position = pos;
		familyNumber = number;
	}
	@Override
	public void run() {
		CaneApi.verifyDelFamilyNumber(activity, activity.caneInfo.getImei(), familyNumber, new PollResponseHandler(this));
	}
}
