/*
 * Handles the reply to a request whose JSON carries a result code and an email. On result 1 the
 * email is sent to the activity's userHandler as a message, so the screen is updated inside that
 * handler and not here.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import net.CaneApi;

class PersonEmailResponseHandler extends JsonHttpResponseHandler {

	final PersonActivity activity;
	
	PersonEmailResponseHandler(PersonActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Both failure overloads do nothing, so a failed request leaves the screen as it was.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(PersonActivity.TAG, "response : " + response);
		int result = CaneApi.optInt(response, "result");
		if(1 == result) {
			Message msg = activity.userHandler.obtainMessage();
			msg.what = 1;
			msg.obj = CaneApi.optString(response, "email");
			activity.userHandler.sendMessage(msg);
		}
	}
}
