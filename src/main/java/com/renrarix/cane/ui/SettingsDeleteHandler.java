/*
 * Updates SettingsActivity after a cane has been deleted, using message 279 that carries the
 * deleted CaneInfo. It removes that cane from caneList by IMEI and then decides which screen the
 * user sees next.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import util.AppUtils;

class SettingsDeleteHandler extends Handler {

	final SettingsActivity activity;
	
	SettingsDeleteHandler(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 279:
			AppUtils.showToastResId(activity, R.string.del_succ);
			final CaneInfo deletedInfo = (CaneInfo)msg.obj;
			// When isEmptyCollection reports caneList as empty, only the toast runs and the screen
			// stays open.
			if(!AppUtils.isEmptyCollection(activity.caneList)) {
				for(int i = 0; i < activity.caneList.size(); i++) {
					if(deletedInfo.getImei().equals(activity.caneList.get(i).getImei())) {
						activity.caneList.remove(i);
					}
				}
				// Deleting the current cane clears the stored current cane, broadcasts a refresh
				// to the main screen and switches to the first remaining cane. With no cane left,
				// it marks the user as having none saved and returns to MainActivity with no_cane
				// set.
				if(activity.currentImei.equals(deletedInfo.getImei())) {
					/**
					 * 删除了当前盲杖
					 */
					AppUtils.saveCaneInfo(activity, "", activity.currentUserName, "", "", "");
					Intent intent = new Intent();
					intent.setAction("com.renrarix.cane.refresh.main");
					activity.sendBroadcast(intent);
					activity.currentImei = "";
					if(!AppUtils.isEmptyCollection(activity.caneList)) {	
						activity.switchToCane(activity.caneList.get(0));
					} else {
						AppUtils.saveCaneSaved(activity, activity.currentUserName, false);
						activity.finish();
						final Intent mainIntent = new Intent(activity, MainActivity.class);
						mainIntent.putExtra("no_cane", true);
						activity.startActivity(mainIntent);
						activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				} else {
					// Deleting any other cane returns it to the caller as result code 100, with
					// the CaneInfo in the cane_info extra, and closes settings.
					Intent intent = new Intent();
					intent.putExtra("cane_info", deletedInfo);
					activity.setResult(100, intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
			break;
		}
	}
}
