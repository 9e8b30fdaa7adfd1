/*
 * Submit handler for the later-binding screen. It sets bindState to 0 and passes the trimmed cane
 * number and cane name to the activity's bindCane.
 */
package com.renrarix.cane.ui;

import android.view.View;

/**
 * 稍后绑定界面提交按钮监听类
 * 
 */
class LaterBondSubmitListener implements View.OnClickListener {
	final LaterBondActivity activity;

	LaterBondSubmitListener(LaterBondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bindState = 0;

		String deviceNum = activity.caneNoEdit.getText().toString().trim();
		String deviceName = activity.caneNameEdit.getText().toString().trim();
		activity.bindCane(deviceNum, deviceName);
	}

}
