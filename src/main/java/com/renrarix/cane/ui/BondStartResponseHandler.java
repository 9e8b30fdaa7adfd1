package com.renrarix.cane.ui;

import android.util.Log;

import com.renrarix.cane.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import net.CaneApi;
import util.AppUtils;

import java.util.Timer;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 绑定开始
 *
 */
class BondStartResponseHandler extends JsonHttpResponseHandler {
	final BaseBondActivity activity;
    private final String simNumber;
    private final String imei;
	
	BondStartResponseHandler(BaseBondActivity activity, String imei, String simNumber) {
		this.activity = activity;
		this.imei = imei;
		this.simNumber = simNumber;
	}

	/**
	 * Both failure overloads close the loading dialog and show the same network error.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		((BaseBondActivity) activity).loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		((BaseBondActivity) activity).loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(BaseBondActivity.tag, "response " + response);
		int resultCode = CaneApi.optInt(response, "result");
		// Result 1 sends an SMS with the text "bon" followed by the imei. It then polls at once
		// and every 2000 ms until the timer is stopped elsewhere.
		if (1 == resultCode) {
			// send sms first
			AppUtils.sendSms(activity, this.imei, "bon" + this.imei);
			((BaseBondActivity) activity).countdownTimer = new Timer();
	        ((BaseBondActivity) activity).countdownTask = new BondPollTask(activity, activity.userName, this.imei, simNumber);
	        // timer start
	        ((BaseBondActivity) activity).countdownTimer.schedule(((BaseBondActivity) activity).countdownTask, 0L, 2000L);
		} else {
			// 406 means the cane already exists. Any other code is shown through CaneApi's error
			// mapping.
			if (406 == resultCode) {
				// cane exist
				((BaseBondActivity) activity).loadingDialog.dismiss();
				AppUtils.showToastResId(activity, R.string.cane_has_exist);
			} else {
				// unknown error
				((BaseBondActivity) activity).loadingDialog.dismiss();
				CaneApi.showErrorMessage(activity, resultCode);
			}
		}
	}

}
