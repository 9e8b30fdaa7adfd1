/*
 * Handles the server's reply to a delete request for one SOS number. A result of 1 texts a delete
 * command to the cane's SIM number and starts polling, and 505 opens an email auth dialog. Other
 * codes and transport failures go to the list handler as messages.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import com.renrarix.cane.R;
import net.CaneApi;
import util.AppUtils;
import com.renrarix.cane.ui.view.EmailAuthDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Timer;

import org.apache.http.Header;
import org.json.JSONObject;

class SosNumberDeleteHandler extends JsonHttpResponseHandler {

	final SosNumberDeleteConfirmListener owner;
	
	private final String sosNumber;
	private final int position;
	
	SosNumberDeleteHandler(SosNumberDeleteConfirmListener owner, String sosNumber, int position) {
		this.owner = owner;
		
		this.sosNumber = sosNumber;
		this.position = position;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Message msg = owner.owner.activity.handler.obtainMessage();
		// Message -1 matches no case in the list handler, so a failure only closes the loading
		// dialog.
		msg.what = -1;
		owner.owner.activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		Message msg = owner.owner.activity.handler.obtainMessage();
		msg.what = -1;
		owner.owner.activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		final int errcode = CaneApi.optInt(response, "result");
		if (1 == errcode) {
			// The SMS text is the literal del followed directly by the number, with no separator.
			AppUtils.sendSms(owner.owner.activity, owner.owner.activity.caneInfo.getSimnum(), "del" + sosNumber);
			
			owner.owner.activity.pollTimer = new Timer();
			owner.owner.activity.pollTask = new SosNumberPollTask(owner.owner.activity, position, sosNumber);
			// The first poll runs at once (delay 0), then every 2000 ms on the Timer's thread
			// until stopPolling is called.
			owner.owner.activity.pollTimer.schedule(owner.owner.activity.pollTask, 0, 2 * 1000);
		} else if (505 == errcode) {
			// Message 0 matches no case in the list handler, so it only closes the wait dialog.
			owner.owner.activity.handler.sendEmptyMessage(0);
			new EmailAuthDialog(owner.owner.activity, R.string.cane_sim_change, R.string.ok, R.string.cancel, 9).show();
		} else {
			Message msg = owner.owner.activity.handler.obtainMessage();
			msg.obj = errcode;
			// Message -2 makes the list handler show the server's error text for errcode.
			msg.what = -2;
			owner.owner.activity.handler.sendMessage(msg);
		}
	}
}
