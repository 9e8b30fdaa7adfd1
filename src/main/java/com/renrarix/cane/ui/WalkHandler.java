/*
 * Sets the walk screen adapter's step list from a message. Code 272 takes the attached list, which
 * must be an ArrayList of StepInfo; 273 sets a new empty list; other codes are ignored.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.db.model.StepInfo;

import java.util.ArrayList;

/**
 * 消息处理
 *
 */
class WalkHandler extends Handler {
	final WalkActivity activity;
	WalkHandler(WalkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 272:
			// data not empty
			@SuppressWarnings("unchecked")
			ArrayList<StepInfo> steps = (ArrayList<StepInfo>) msg.obj;
			activity.adapter.setStepList(steps);
			break;

		case 273:
			// data empty
			activity.adapter.setStepList(new ArrayList<StepInfo>());
			break;

		default:
			break;
		}
		
	}
}
