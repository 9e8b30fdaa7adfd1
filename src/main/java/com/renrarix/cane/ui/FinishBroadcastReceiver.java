/*
 * Closes the given activity with a slide-right transition when a broadcast with the finish action
 * arrives, and ignores broadcasts with any other action.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrarix.cane.R;

class FinishBroadcastReceiver extends BroadcastReceiver {
 
	final BaseActivity activity;
	
	FinishBroadcastReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Calling equals on the literal means a null action is simply ignored instead of throwing.
		if("com.renrarix.cane.finish".equals(action)) {
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
}
