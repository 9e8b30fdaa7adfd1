/*
 * Broadcast receiver that ignores every broadcast it receives; the activity passed in is stored
 * but never read.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 空广播接收
 *
 */
class NoopReceiver extends BroadcastReceiver {
	final BaseBondActivity activity;
	NoopReceiver(BaseBondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// do nothing
	}

}
