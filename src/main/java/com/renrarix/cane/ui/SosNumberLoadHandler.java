/*
 * Handles the server's SOS number list reply. A result of 1 with a non-empty contactentries array
 * is parsed with Gson, shown through message 275 and saved by SaveSosNumbersTask. Any other
 * outcome clears the cane's local numbers with SosNumberSyncTask and sends 273 to show an empty
 * list. Transport failures send 277, which stops the refresh spinner.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrarix.cane.db.model.SosNumber;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SosNumberLoadHandler extends JsonHttpResponseHandler {

	final SosNumberListActivity activity;
	
	SosNumberLoadHandler(SosNumberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 277;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 277;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(SosNumberListActivity.TAG, "onSuccess 0" + response.toString());
		
		Gson gson = new Gson();
		
		final int errcode = CaneApi.optInt(response, "result");
		if (1 == errcode) {
			// Stays null when the key is missing or parsing throws, which routes to the empty-list
			// branch below.
			ArrayList<SosNumber> list = null;
			if (CaneApi.hasValue(response, "contactentries")) {
				Type listType = new SosNumberListTypeToken(this).getType();
				try {
					// The array is turned back into a string so Gson can parse it with the type
					// token.
					list = gson.fromJson(response.getJSONArray("contactentries").toString(), listType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!AppUtils.isEmptyCollection(list)) {
				Message msg = activity.handler.obtainMessage();
				msg.obj = list;
				msg.what = 275;
				activity.handler.sendMessage(msg);
				
				// The screen update and the local save run independently; this handler does not
				// wait for the save.
				new SaveSosNumbersTask(activity, list).execute();
				
				Log.d(SosNumberListActivity.TAG, "onSuccess 1");
			} else {
				new SosNumberSyncTask(activity).execute();
				
				Message msg = activity.handler.obtainMessage();
				msg.what = 273;
				activity.handler.sendMessage(msg);
				
				Log.d(SosNumberListActivity.TAG, "onSuccess 2");
			}
		} else {
			Log.d(SosNumberListActivity.TAG, "onSuccess 3");
			new SosNumberSyncTask(activity).execute();
			
			Message msg = activity.handler.obtainMessage();
			msg.what = 273;
			activity.handler.sendMessage(msg);
		}
	}
	
	
}
