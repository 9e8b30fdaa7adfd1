/*
 * Broadcast receiver tied to the SOS number list activity; its onReceive body is empty, so a
 * delivered broadcast has no effect.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SosNumberListReceiver extends BroadcastReceiver {

	final SosNumberListActivity activity;
	
	SosNumberListReceiver(SosNumberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
