/*
 * Handles a location reply. When result is 1, it keeps entries with valid coordinates, stamps them
 * with the user name, shows the newest on the map, saves its timestamp, merges the non-"b" entries
 * into activity.locations, signals trackHandler and saves all kept entries in the background. A
 * result of 504 sends message 5 only while the relocate tag is 1. Other codes go out as message 6,
 * and failures are ignored.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrarix.cane.db.model.UserLocation;
import net.CaneApi;
import util.AppUtils;
import util.CoordinateConverter;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LocationResponseHandler extends JsonHttpResponseHandler {
	final MainActivity activity;
	/**
	 * The caller supplies this value when making the request; it is used only as the obj of
	 * message 5.
	 */
	private final long requestTime;

	LocationResponseHandler(MainActivity activity, final long requestTime) {
		this.activity = activity;
		this.requestTime = requestTime;

	}

	/**
	 * Both failure callbacks are empty, so a network error leaves the map and loading state
	 * unchanged.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable e) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		// A reply that arrives while the activity reports busy is discarded whole, including the
		// save.
		if (activity.isBusy()) {
			return;
		}
		Log.d(MainActivity.TAG, "response : " + response);
		Gson gson = new Gson();
		int result = CaneApi.optInt(response, "result");
		if (1 == result) {
			ArrayList<UserLocation> locations = null;
			if (CaneApi.hasValue(response, "locations")) {

				Type type = new LocationListTypeToken(this).getType();

				try {
					locations = gson.fromJson(
							response.getJSONArray("locations").toString(), type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ArrayList<UserLocation> filterLocations = new ArrayList<UserLocation>();
			if (!AppUtils.isEmptyCollection(locations)) {
				for (int i = 0; i < locations.size(); i++) {
					if (locations.get(i).getLatitude() <= 90
							&& -90 <= locations.get(i).getLatitude()
							&& locations.get(i).getLongitude() <= 180
							&& -180 <= locations.get(i).getLongitude()) {
						// Each kept entry gets the current user name before SaveLocationsTask
						// stores it.
						locations.get(i).setUserName(activity.userName);
						filterLocations.add(locations.get(i));
					}
				}

			}
			if (!AppUtils.isEmptyCollection(filterLocations)) {
				Collections.sort(filterLocations);
				activity.mapFragment.loadUserInfo();

				int size = filterLocations.size();
				double[] location = CoordinateConverter.convert(filterLocations.get(size - 1)
						.getLatitude(), filterLocations.get(size - 1)
						.getLongitude());
				activity.mapFragment.onLocationChanged(location[0],
						location[1]);
				long timestamp = filterLocations.get(size - 1)
						.getTimestamp();
				int isSleep = filterLocations.get(size - 1).getIssleep();
				if ("g".equals(filterLocations.get(size - 1).getType())) {
					activity.mapFragment.setActive(true);
				} else {
					activity.mapFragment.setActive(false);
				}
				activity.mapFragment.updateStatus(timestamp, isSleep);
				activity.mapFragment.setUpdateTime(timestamp);
				activity.refreshHandler.sendEmptyMessage(0);

				// Stores the newest timestamp for this user and device after the map has been
				// updated.
				activity.saveTimestamp(activity, activity.userName,
						activity.imei, timestamp);
				ArrayList<UserLocation> trackLocations = new ArrayList<UserLocation>();
				for (int i = 0; i < size; i++) {
					if (!"b".equals(filterLocations.get(i).getType())) {
						trackLocations.add(filterLocations.get(i));
					}
				}
				activity.locations.addAll(trackLocations);
				// The list is re-sorted after the merge, so new points fall in among older ones by
				// UserLocation's ordering; this code removes no duplicates.
				Collections.sort(activity.locations);
				Log.d(MainActivity.TAG, "getLocation isTouch : "
						+ activity.mapFragment.isNeedsRefresh());

				Message message = activity.trackHandler.obtainMessage();
				message.what = (Integer) activity.relocateButton.getTag();
				activity.trackHandler.sendMessage(message);

				// The save receives every kept entry, "b" types included, not just the track
				// subset.
				new SaveLocationsTask(activity, filterLocations).execute();// 保存位置
			}
		} else if (504 == result) {
			// For any tag other than 1, a 504 reply sends nothing.
			if (1 == (Integer) activity.relocateButton.getTag()) {
				Message message = activity.trackHandler.obtainMessage();
				message.what = 5;
				message.obj = requestTime;
				activity.trackHandler.sendMessage(message);
			}

		} else {
			Message msg = activity.trackHandler.obtainMessage();
			msg.obj = result;
			msg.what = 6;
			activity.trackHandler.sendMessage(msg);
		}

	}

}
