/*
 * Handles each poll reply for a pending deletion. A result of 1 stops polling and deletes the
 * entry locally through DeleteFamilyNumberTask. A result of 506 stops polling, clears the cane's
 * stored numbers and refreshes. Any other result counts one retry. Network failures stop polling
 * and send message 278.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import db.FamilyNumberDao;
import com.renrarix.cane.db.model.FamilyNumber;
import net.CaneApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class PollResponseHandler extends JsonHttpResponseHandler{
    
	final FamilyNumberPollTask task;
	
	PollResponseHandler(FamilyNumberPollTask task){
		super();
		this.task = task;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
		task.activity.cancelTasks();
    	Message msg = task.activity.handler.obtainMessage();
    	msg.what = 278;
    	task.activity.handler.sendMessage(msg);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		task.activity.cancelTasks();
    	Message msg = task.activity.handler.obtainMessage();
    	msg.what = 278;
    	task.activity.handler.sendMessage(msg);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		int code = CaneApi.optInt(response, "result");
		if(1 == code){
			task.activity.cancelTasks();
			// The entry is read again from the adapter at the saved position, so it must still be
			// the one being deleted.
			FamilyNumber number = task.activity.adapter.getFamily(task.position);
			DeleteFamilyNumberTask dfnTask = new DeleteFamilyNumberTask(task.activity, task.position);
			dfnTask.execute(number);
		}else if(506 == code){
			task.activity.cancelTasks();
			FamilyNumberDao dao = new FamilyNumberDao(task.activity);
			dao.deleteByImei(task.activity.caneInfo.getImei());
			task.activity.onRefresh();
		}else{
			// With the 2-second period and a first poll at once, the 30th counted reply answers
			// the poll sent about 58 seconds in. Replies of 1 or 506 and failures are not counted.
			task.activity.retryCount++;
			// Give up after 30 unconfirmed polls
			if(30 <= task.activity.retryCount){
				task.activity.cancelTasks();
				Message msg = task.activity.handler.obtainMessage();
				msg.obj = code;
				msg.what = 276;
				task.activity.handler.sendMessage(msg);
			}
		}
	}
	
	
}
