/*
 * Turns the reply to the email update request into messages for EmailActivity's handler. Both
 * network failure callbacks send -1. A result of 1 marks the email as submitted and sends 1. Any
 * other result sends 0 and shows CaneApi's error message for that code.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import net.CaneApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class EmailUpdateHandler extends JsonHttpResponseHandler{
	final EmailClickListener listener;
	EmailUpdateHandler(EmailClickListener l){
		super();
		listener = l;
	}
	@Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
		Message msg = listener.activity.handler.obtainMessage();
		msg.what = -1;
		listener.activity.handler.sendMessage(msg);
	}
	
	@Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		Message msg = listener.activity.handler.obtainMessage();
		msg.what = -1;
		listener.activity.handler.sendMessage(msg);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(EmailActivity.TAG, "response : " + response);
		int code = CaneApi.optInt(response, "result");
		if(1 == code){
			// Set before message 1 is sent, so the handler and a later back press already see the
			// submitted state.
			listener.activity.submitted = true;
			Message msg = listener.activity.handler.obtainMessage();
			msg.what = 1;
			listener.activity.handler.sendMessage(msg);
		}else{
			listener.activity.handler.sendEmptyMessage(0);
			CaneApi.showErrorMessage(listener.activity, code);
		}
	}
}
