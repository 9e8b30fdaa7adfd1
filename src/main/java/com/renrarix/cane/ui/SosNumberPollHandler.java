/*
 * Handles each poll reply that checks whether the cane applied a pending SOS number delete. Result
 * 1 stops polling and removes the number locally. Result 506 stops polling, clears all local
 * numbers for the IMEI and refreshes. Any other code counts a retry, and transport failures stop
 * polling and send 278.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import db.SosNumberDao;
import com.renrarix.cane.db.model.SosNumber;
import net.CaneApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SosNumberPollHandler extends JsonHttpResponseHandler {

	final SosNumberPollTask owner;
	
	SosNumberPollHandler(SosNumberPollTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		owner.activity.stopPolling();
		
		Message msg = owner.activity.handler.obtainMessage();
		msg.what = 278;
		owner.activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		owner.activity.stopPolling();
		
		Message msg = owner.activity.handler.obtainMessage();
		msg.what = 278;
		owner.activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		final int errcode = CaneApi.optInt(response, "result");
		
		if (1 == errcode) {
			owner.activity.stopPolling();
			// Reads the item at the stored position before the delete task runs, so the adapter
			// must still hold it there.
			final SosNumber item = owner.activity.adapter.getSosNumber(owner.position);
			new DeleteSosNumberTask(owner.activity, owner.position).execute(item);
		} else if (506 == errcode) {
			owner.activity.stopPolling();
			
			SosNumberDao dao = new SosNumberDao(owner.activity);
			dao.deleteByImei(owner.activity.caneInfo.getImei());
			
			owner.activity.onRefresh();
		} else {
			owner.activity.retryCount++;
			// At 2-second intervals, 30 tries give up after about a minute; the handler then shows
			// a failure toast for message 276.
			if (30 <= owner.activity.retryCount) {
				owner.activity.stopPolling();
				
				final Message msg = owner.activity.handler.obtainMessage();
				msg.obj = errcode;
				msg.what = 276;
				owner.activity.handler.sendMessage(msg);
			}
		}
	}

}
