/*
 * Handles the server reply to a family-number list fetch and keeps the local copy in step with it.
 * A result of 1 with a non-empty contactentries array is parsed with Gson, sent to
 * FamilyNumberListHandler as message 275 and saved by SaveFamilyNumbersTask. Every other reply
 * clears the cane's stored numbers with ResetFamilyNumbersTask and sends message 273. Network
 * failures send 277 and leave the stored numbers unchanged.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrarix.cane.db.model.FamilyNumber;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FamilyNumberListFetchHandler extends JsonHttpResponseHandler {
	final FamilyNumberListActivity activity;

	FamilyNumberListFetchHandler(FamilyNumberListActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable e) {
		Message msg = activity.handler.obtainMessage();
		// Case 277 stops the pull-to-refresh spinner and shows the network error toast.
		msg.what = 277;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 277;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(FamilyNumberListActivity.TAG, "onSuccess 0" + response.toString());
		Gson gson = new Gson();
		int code = CaneApi.optInt(response, "result");
		if (1 == code) {
			ArrayList<FamilyNumber> numbers = null;
			if (CaneApi.hasValue(response, "contactentries")) {

				// The TypeToken subclass carries the generic ArrayList<FamilyNumber> type that
				// Gson needs; a plain class literal would lose it to erasure.
				Type type = new FamilyNumberListTypeToken(this).getType();
				try {
					numbers = gson.fromJson(response.getJSONArray("contactentries").toString(), type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (!AppUtils.isEmptyCollection(numbers)) {
				Message msg = activity.handler.obtainMessage();
				// The same list object goes to the adapter and to SaveFamilyNumbersTask, which
				// sets the IMEI and user name on each entry in the background.
				msg.obj = numbers;
				msg.what = 275;
				activity.handler.sendMessage(msg);

				SaveFamilyNumbersTask task = new SaveFamilyNumbersTask(activity, numbers);
				task.execute();
				Log.d(FamilyNumberListActivity.TAG, "onSuccess 1");
			} else {
				ResetFamilyNumbersTask task = new ResetFamilyNumbersTask(activity);
				task.execute();
				Message msg = activity.handler.obtainMessage();
				msg.what = 273;
				activity.handler.sendMessage(msg);
				Log.d(FamilyNumberListActivity.TAG, "onSuccess 2");
			}
		} else {
			Log.d(FamilyNumberListActivity.TAG, "onSuccess 3");
			ResetFamilyNumbersTask task = new ResetFamilyNumbersTask(activity);
			task.execute();
			Message msg = activity.handler.obtainMessage();
			msg.what = 273;
			activity.handler.sendMessage(msg);
		}
	}
}
