/*
 * Fills a track entry's address view from a JSON reply. The first entry of the results array
 * supplies formatted_address, which is trimmed and followed by the given time. Failures are only
 * logged, leaving the view unchanged.
 */
package com.renrarix.cane.ui;

import android.util.Log;
import android.widget.TextView;

import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrackAddressHandler extends JsonHttpResponseHandler {

	final ShowTrackActivity activity;
	private final TextView addressView;
	private final long time;
	
	TrackAddressHandler(ShowTrackActivity activity, TextView addressView, long time) {
		this.activity = activity;
		this.addressView = addressView;
		this.time = time;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Log.d(ShowTrackActivity.TAG, "onFailure : " + responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Log.d(ShowTrackActivity.TAG, "onFailure : " + errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		
		try {
			// A missing results or formatted_address key throws JSONException, which is caught
			// below, and the view keeps its text.
			JSONArray jsonArray = response.getJSONArray("results");
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				String formattedAddress = jsonObject.getString("formatted_address");
				String address = AppUtils.trimAddress(activity, formattedAddress);
				Log.d(ShowTrackActivity.TAG, "formatted_address : " + address);
				
				// The address and the formatted time are joined with no separator, so any spacing
				// must come from trimAddress or timeFormat.
				addressView.setText(address + activity.timeFormat.format(time));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
