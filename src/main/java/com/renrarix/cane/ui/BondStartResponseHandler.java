/*
 * Handles the server's reply to a bind request. Either kind of network failure closes the loading
 * dialog and shows the network error. On a success reply, the result code decides the outcome: 1
 * sends the SMS and starts polling, 406 reports that the cane already exists, and any other code
 * is shown through CaneApi's error message. In the last two cases the dialog is closed; on result
 * 1 it stays open while polling runs.
 */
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
    /**
     * The cane name is passed on to the polling task, which saves it with the account when the
     * bind succeeds.
     */
    private final String caneName;
    private final String simNumber;
	
	BondStartResponseHandler(BaseBondActivity activity, String simNumber, String caneName) {
		this.activity = activity;
		this.simNumber = simNumber;
		this.caneName = caneName;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		activity.loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		activity.loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(BaseBondActivity.tag, "response " + response);
		int resultCode = CaneApi.optInt(response, "result");
		// Result 1 sends an SMS with the text "bon" followed by the SIM number. It then polls at once
		// and every 2000 ms until the timer is stopped elsewhere.
		if (1 == resultCode) {
			// send sms first
			AppUtils.sendSms(activity, this.simNumber, "bon" + this.simNumber);
			activity.countdownTimer = new Timer();
	        activity.countdownTask = new BondPollTask(activity, activity.userName, this.simNumber, caneName);
	        // timer start
	        activity.countdownTimer.schedule(activity.countdownTask, 0L, 2000L);
		} else {
			if (406 == resultCode) {
				// cane exist
				activity.loadingDialog.dismiss();
				AppUtils.showToastResId(activity, R.string.cane_has_exist);
			} else {
				// unknown error
				activity.loadingDialog.dismiss();
				CaneApi.showErrorMessage(activity, resultCode);
			}
		}
	}

}
