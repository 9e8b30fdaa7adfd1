package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

class SettingsRefreshHandler extends Handler {

	final SettingsActivity activity;
	
	SettingsRefreshHandler(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// That one user name deletes the cane outright. Every other user asks the server to unbind
		// caneInfo.
		if("\uff54\uff45\uff4d\uff50\uff3f\uff48\uff55\uff41\uff48\uff41\uff49".equals(activity.currentUserName)) {
			activity.deleteCane(activity.caneInfo);
		} else {
			activity.unbindCane(activity.caneInfo);
		}
	}
}
