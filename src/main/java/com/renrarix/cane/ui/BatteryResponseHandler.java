/*
 * Parses a battery JSON reply with Gson into BatteryInfo and, when its result field is 1, posts it
 * to the activity's showHandler so the display update runs on that handler's thread.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.renrarix.cane.db.model.BatteryInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BatteryResponseHandler extends JsonHttpResponseHandler {
	final MainActivity activity;

	BatteryResponseHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		Log.d(MainActivity.TAG, "getBattery onSuccess : " + response.toString());
		Gson gson = new Gson();
		BatteryInfo batteryInfo = gson.fromJson(response.toString(),
				BatteryInfo.class);
		// A null from Gson or any result other than 1 is dropped with no message sent.
		if (batteryInfo != null && 1 == batteryInfo.getResult()) {
			Message msg = activity.showHandler.obtainMessage();
			msg.obj = batteryInfo;
			activity.showHandler.sendMessage(msg);

		}
	}

}
