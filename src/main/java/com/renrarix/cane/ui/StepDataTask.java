/*
 * Builds a fixed list of three step records on a background thread and posts it to the walk
 * activity's handler. A non-empty list is posted as 272 with the list attached, and an empty one
 * as 273 with nothing attached; the fixed data always takes the 272 path. Nothing is read from a
 * database or the network, and the params are ignored.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.renrarix.cane.db.model.StepInfo;

import util.AppUtils;

import java.util.ArrayList;

/**
 * step task
 *
 */
class StepDataTask extends AsyncTask {
	final WalkActivity activity;
	
	StepDataTask(WalkActivity activity) {
		this.activity = activity;
	}
	
	// fixed sample steps
	protected ArrayList<StepInfo> loadSteps(String... params) {
		// Each record sets only a step count and a timestamp in milliseconds.
		ArrayList<StepInfo> result = new ArrayList<StepInfo>();
		StepInfo info = new StepInfo();
		info.setStepCnt(4500);
		info.setDateTime(1442452149000L);
		result.add(info);
		StepInfo info2 = new StepInfo();
		info2.setStepCnt(4000);
		info2.setDateTime(1442538549000L);
		result.add(info2);
		StepInfo info3 = new StepInfo();
		info3.setStepCnt(5000);
		info3.setDateTime(1442646103000L);
		result.add(info3);
		return result;
	}

	protected void showSteps(ArrayList<StepInfo> result) {
		super.onPostExecute(result);
		if (!AppUtils.isEmptyCollection(result)) {
			Message message = activity.handler.obtainMessage();
			message.obj = result;
			message.what = 272;
			activity.handler.sendMessage(message);
		} else {
			Message message = activity.handler.obtainMessage();
			message.what = 273;
			activity.handler.sendMessage(message);
		}
	}
	
    @Override
	protected Object doInBackground(Object... params) {
		return loadSteps((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showSteps((ArrayList<StepInfo>) result);
	}

}
