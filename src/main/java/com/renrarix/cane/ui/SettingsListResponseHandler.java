/*
 * Loads the user's cane list for SettingsActivity from the server reply. On result 1 with a sticks
 * array, Gson turns that array into activity.caneList through CaneInfoListTypeToken. A non-empty
 * list starts CaneUserNameTask and marks the user as having saved canes. Any other result starts
 * CaneSyncTask, marks the user as having none and shows the mapped error. Failures only log and
 * toast.
 */
package com.renrarix.cane.ui;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrarix.cane.R;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SettingsListResponseHandler extends JsonHttpResponseHandler {

	final SettingsActivity activity;
	
	SettingsListResponseHandler(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable throwable) {
		Log.d(SettingsActivity.TAG, "errorResponse : " + errorResponse);
		AppUtils.showToastResId(activity, R.string.network_error);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		Log.d(SettingsActivity.TAG, "throwable.getMessage() : " + throwable.getMessage());
		AppUtils.showToastResId(activity, R.string.network_error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.d(SettingsActivity.TAG, "response : " + response.toString());
		Gson gson = new Gson();
		int result = CaneApi.optInt(response, "result");
		if(1 == result) {
			// Result 1 without a sticks value changes nothing.
			if(CaneApi.hasValue(response, "sticks")) {
				final Type type = new CaneInfoListTypeToken(this).getType();
				try {
					// If either exception is thrown, caneList keeps whatever it held before, and
					// the emptiness check below runs on that value.
					activity.caneList = gson.fromJson(response.getJSONArray("sticks").toString(), type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(!AppUtils.isEmptyCollection(activity.caneList)) {
					new CaneUserNameTask(activity, activity.caneList, activity.currentUserName).execute();
					AppUtils.saveCaneSaved(activity, activity.currentUserName, true);
				}
			}
		} else {
			new CaneSyncTask(activity, activity.currentUserName).execute();
			AppUtils.saveCaneSaved(activity, activity.currentUserName, false);
			CaneApi.showErrorMessage(activity, result);
		}
	}
}
