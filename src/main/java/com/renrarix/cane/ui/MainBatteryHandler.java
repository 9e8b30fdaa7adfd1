/*
 * Redraws the main screen's battery area from the BatteryInfo in msg.obj, and stores its level
 * through saveBatteryLevel under the current IMEI. Whether batteryView or chargeView is shown
 * depends on three things: whether the map fragment reports the cane online, whether it is
 * charging, and whether the level is 20 or below.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.BatteryInfo;

/**
 * 拐杖电池电量消息回调实现类
 * 
 */
class MainBatteryHandler extends Handler {

	/** 主页面的引用 */
	final MainActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            主页面
	 */
	MainBatteryHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.batteryInfoLayout.setVisibility(View.VISIBLE);
		activity.batteryLayout.setVisibility(View.VISIBLE);

		BatteryInfo batteryInfo = (BatteryInfo) msg.obj;

		int progress = batteryInfo.getLevel() * 100;
		activity.saveBatteryLevel(activity, activity.imei, batteryInfo.getLevel());

		String info = activity.getResources().getString(R.string.battery_info);
		// With level 57, the battery_info format string receives "57%".
		activity.batteryInfoView.setText(String.format(info, batteryInfo.getLevel() + "%"));

		activity.batteryView.setProgress(progress, activity.mapFragment.isOnline());
		
		if(activity.mapFragment.isOnline()){
			// When the cane is online and charging, the level bar is hidden and chargeView shows
			// battery_ok at exactly 100, otherwise battery_charging.
			if(1 ==batteryInfo.getCharging()){
				activity.batteryLayout.setClickable(false);
				activity.batteryView.setVisibility(View.GONE);
				if(100 == batteryInfo.getLevel()){
					activity.chargeView.setImageResource(R.drawable.battery_ok);
				}else{
					activity.chargeView.setImageResource(R.drawable.battery_charging);
				}
				activity.chargeView.setVisibility(View.VISIBLE);
			}else{
				activity.batteryLayout.setClickable(true);
				activity.batteryView.setVisibility(View.VISIBLE);
				activity.chargeView.setVisibility(View.GONE);
				
				// When not charging, a level of 20 or below swaps the bar for the battery_alarm
				// image. For example, level 20 shows the alarm and level 21 shows the bar.
				if(batteryInfo.getLevel()<=20){
					activity.chargeView.setImageResource(R.drawable.battery_alarm);
					activity.batteryView.setVisibility(View.GONE);
					activity.chargeView.setVisibility(View.VISIBLE);
				}
			}
		}else{
			activity.batteryLayout.setClickable(true);
			activity.batteryView.setVisibility(View.VISIBLE);
			activity.chargeView.setVisibility(View.GONE);
			
			// The offline branch repeats the not-charging rules, ignoring getCharging entirely.
			if(batteryInfo.getLevel()<=20){
				activity.chargeView.setImageResource(R.drawable.battery_alarm);
				activity.batteryView.setVisibility(View.GONE);
				activity.chargeView.setVisibility(View.VISIBLE);
			}
		}
	}

}
