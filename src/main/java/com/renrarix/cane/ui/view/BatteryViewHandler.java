/*
 * Handles any message, whatever its code, by copying the battery view's current progress into its
 * progress drawable's level.
 */
package com.renrarix.cane.ui.view;

import android.os.Handler;
import android.os.Message;

class BatteryViewHandler extends Handler {
	final BatteryView batteryView;
	
	BatteryViewHandler(BatteryView batteryView) {
		this.batteryView = batteryView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		batteryView.progressDrawable.setLevel(batteryView.progress);
	}
}
