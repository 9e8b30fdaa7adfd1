/*
 * Handles the server reply to a delete request. A result of 1 sends an SMS to the cane's SIM
 * number and starts polling with FamilyNumberPollTask. A result of 505 closes the wait dialog and
 * shows an EmailAuthDialog. Any other result goes to FamilyNumberListHandler as message -2 with
 * the code, and network failures go as message -1.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import com.renrarix.cane.R;
import net.CaneApi;
import com.renrarix.cane.ui.view.EmailAuthDialog;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Timer;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteRequestHandler extends JsonHttpResponseHandler{
	final DeleteOkClickListener owner;
	private final String familyNumber;
    private final int position;

    DeleteRequestHandler(DeleteOkClickListener listener, String fNumber, int pos){
    	super();
    	owner = listener;
    	familyNumber = fNumber;
    	position = pos;
    }

	@Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
		// Message -1 matches no case in FamilyNumberListHandler, so it only dismisses the loading
		// dialog, which fires the DeleteDismissListener set on it.
		Message msg = owner.owner.activity.handler.obtainMessage();
		msg.what = -1;
		owner.owner.activity.handler.sendMessage(msg);
	}
	
	@Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		Message msg = owner.owner.activity.handler.obtainMessage();
		msg.what = -1;
		owner.owner.activity.handler.sendMessage(msg);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		int code = CaneApi.optInt(response, "result");
		if(1 == code ){
			// The SMS body is "def" followed by the number, so number 123 gives "def123".
			AppUtils.sendSms(owner.owner.activity, owner.owner.activity.caneInfo.getSimnum(), "def" + familyNumber);
			// Poll the server every 2 seconds until the deletion is confirmed
			owner.owner.activity.timer = new Timer();
			owner.owner.activity.refreshTask = new FamilyNumberPollTask(owner.owner.activity, position, familyNumber);
			owner.owner.activity.timer.schedule(owner.owner.activity.refreshTask, 0L, 2000L);
		}else if(505 == code){
			// Message 0 matches no case in the list handler, so it only closes the wait dialog.
			owner.owner.activity.handler.sendEmptyMessage(0);
			new EmailAuthDialog(owner.owner.activity, R.string.cane_sim_change, R.string.ok,
					R.string.cancel, 2).show();
		} else{
			// FamilyNumberListHandler case -2 passes this code to CaneApi.showErrorMessage.
			Message msg = owner.owner.activity.handler.obtainMessage();
			msg.obj = code;
			msg.what = -2;
			owner.owner.activity.handler.sendMessage(msg);
		}
	}
}
