/*
 * Closes the bind screen with a slide-right transition when a broadcast arrives whose action
 * equals the bind-finished action string; any other action is ignored.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrarix.cane.R;

/**
 * 监听绑定成功广播
 *
 */
class BindFinishReceiver extends BroadcastReceiver {
	final BondActivity activity;
	BindFinishReceiver(BondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.renrarix.cane.after.bind.finish".equals(action)) {
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

}
