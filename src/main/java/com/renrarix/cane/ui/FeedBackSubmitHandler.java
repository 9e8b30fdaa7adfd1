/*
 * Translates the feedback reply into FeedBackHandler messages: network failures send -1, a result
 * of 1 sends 1, and any other result sends 0.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import net.CaneApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class FeedBackSubmitHandler extends JsonHttpResponseHandler{

    final FeedBackClickListener owner;
    FeedBackSubmitHandler(FeedBackClickListener listener){
    	super();
    	this.owner = listener;
    }

	@Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
		Message msg = owner.activity.handler.obtainMessage();
		msg.what = -1;
		owner.activity.handler.sendMessage(msg);
	}
	
	@Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		Message msg = owner.activity.handler.obtainMessage();
		msg.what = -1;
		owner.activity.handler.sendMessage(msg);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		int code = CaneApi.optInt(response, "result");
		if(1 == code){
			Message msg = owner.activity.handler.obtainMessage();
			msg.what = 1;
			owner.activity.handler.sendMessage(msg);
		}else{
			// Message 0 has no case in FeedBackHandler, so a rejected submission only closes the
			// loading dialog and keeps the typed text.
			owner.activity.handler.sendEmptyMessage(0);
		}
	}
}
