/*
 * Handles a latest-location reply. When result is 1, it parses the "locations" array, keeps only
 * entries with valid coordinates, sorts them and uses the last one to move the map, set the active
 * flag, status and update time, then signals refreshHandler and trackHandler. Any other result
 * code goes to trackHandler as message 6 with the code as obj. Unlike LocationResponseHandler, it
 * neither saves the entries nor adds them to the track.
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

class LatestLocationHandler extends JsonHttpResponseHandler {
	final MainActivity activity;

	LatestLocationHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		Log.d(MainActivity.TAG, "getLatestLocation response : " + response);
		ArrayList<UserLocation> locations = null;

		Gson gson = new Gson();

		int result = CaneApi.optInt(response, "result");
		if (1 == result) {
			if (CaneApi.hasValue(response, "locations")) {

				// The TypeToken subclass carries the generic ArrayList<UserLocation> type that
				// Gson needs to build typed elements.
				Type type = new LatestLocationTypeToken(this).getType();

				try {
					locations = gson.fromJson(
							response.getJSONArray("locations").toString(), type);
				} catch (JsonSyntaxException e) {
					// Parse errors are only printed; locations then stays null and nothing is
					// drawn.
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			ArrayList<UserLocation> filterLocations = new ArrayList<UserLocation>();

			if (!AppUtils.isEmptyCollection(locations)) {
				for (int i = 0; i < locations.size(); i++) {
					// The bounds are inclusive, so a latitude of 90 passes and 90.1 is dropped.
					if (locations.get(i).getLatitude() <= 90
							&& -90 <= locations.get(i).getLatitude()
							&& locations.get(i).getLongitude() <= 180
							&& -180 <= locations.get(i).getLongitude()) {
						filterLocations.add(locations.get(i));
					}
				}

			}
			if (!AppUtils.isEmptyCollection(filterLocations)) {
				// This relies on UserLocation's natural ordering; the element at size - 1 is the
				// last in that order and is treated as the current position.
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
				// A type of "g" marks the device active; any other type, null included, marks it
				// inactive.
				if ("g".equals(filterLocations.get(size - 1).getType())) {
					activity.mapFragment.setActive(true);
				} else {
					activity.mapFragment.setActive(false);
				}
				activity.mapFragment.updateStatus(timestamp, isSleep);
				activity.mapFragment.setUpdateTime(timestamp);
				activity.refreshHandler.sendEmptyMessage(0);

				Message message = activity.trackHandler.obtainMessage();
				// The relocate button's tag must be an Integer; it becomes the message code, and a
				// null tag would throw on unboxing.
				message.what = (Integer) activity.relocateButton.getTag();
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
