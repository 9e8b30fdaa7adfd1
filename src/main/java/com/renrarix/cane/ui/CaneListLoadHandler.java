/*
 * Receives the server's cane list reply and turns it into messages for the activity's handler.
 * Both failure callbacks send 275 and show a network error toast. On success, a result of 1 with a
 * sticks array is parsed with Gson. A non-empty list is sent as 272 and saved by CaneUserNameTask;
 * otherwise 273 is sent. Any other result deletes the user's local canes through CaneSyncTask,
 * sends 273 and shows the server's error message.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CaneListLoadHandler extends JsonHttpResponseHandler {
	final CaneListActivity activity;

	CaneListLoadHandler(CaneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
		Log.d(CaneListActivity.tag, "errorResponse : " + res);
		Message msg = activity.handler.obtainMessage();
		msg.what = 275;
		activity.handler.sendMessage(msg);
		AppUtils.showToastResId(activity, R.string.network_error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject error) {
		Log.d(CaneListActivity.tag, "throwable.getMessage() : " + t.getMessage());
		Message msg = activity.handler.obtainMessage();
		msg.what = 275;
		activity.handler.sendMessage(msg);
		AppUtils.showToastResId(activity, R.string.network_error);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.d(CaneListActivity.tag, "response : " + response.toString());
		Gson gson = new Gson();
		int status = CaneApi.optInt(response, "result");
		if (1 == status) {
			// A result of 1 without a sticks value sends no message at all.
			if (CaneApi.hasValue(response, "sticks")) {
				// The TypeToken subclass keeps the element type, which a plain ArrayList.class
				// would lose.
				Type type = new CaneInfoListType(this).getType();
				// canes stays null if parsing throws, and null falls through to the 273 branch
				// below.
				ArrayList<CaneInfo> canes = null;
				try {
					canes = gson.fromJson(response.getJSONArray("sticks").toString(), type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!AppUtils.isEmptyCollection(canes)) {
					Message msg = activity.handler.obtainMessage();
					msg.obj = canes;
					msg.what = 272;
					activity.handler.sendMessage(msg);
					// The local copy is written in the background while the adapter is updated
					// from the message.
					CaneUserNameTask saveTask = new CaneUserNameTask(activity, canes, activity.currentUserName);
					saveTask.execute(new String[0]);
					AppUtils.saveCaneSaved(activity, activity.currentUserName, true);
				}else{
					Message msg = activity.handler.obtainMessage();
					msg.what = 273;
					activity.handler.sendMessage(msg);
				}
			}
		} else {
			// For any result other than 1, the user's stored canes are deleted in the background
			// and the saved flag is set to false.
			CaneSyncTask caneSyncTask = new CaneSyncTask(activity, activity.currentUserName);
			caneSyncTask.execute(new String[0]);
			AppUtils.saveCaneSaved(activity, activity.currentUserName, false);
			Message msg = activity.handler.obtainMessage();
			msg.what = 273;
			activity.handler.sendMessage(msg);
			CaneApi.showErrorMessage(activity, status);
		}
	}
}
