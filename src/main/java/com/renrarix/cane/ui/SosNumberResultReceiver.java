/*
 * Broadcast receiver for the SOS number list activity; its switch on the result code has only a
 * default case, so every result is ignored.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SosNumberResultReceiver extends BroadcastReceiver {

	final SosNumberListActivity activity;
	
	SosNumberResultReceiver(SosNumberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch(getResultCode()) {
			default:
				break;
		}
	}

}
