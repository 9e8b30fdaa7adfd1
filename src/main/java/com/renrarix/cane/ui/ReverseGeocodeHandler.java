/*
 * Handles a reverse-geocoding reply for one coordinate pair. It takes the formatted_address of the
 * first entry in "results", trims it with AppUtils and caches it under the same
 * language-plus-coordinates key as AddressLookupTask. It then notifies the fragment and saves the
 * address in a background SaveAddressTask. Failures are only logged.
 */
package com.renrarix.cane.ui;

import android.util.Log;

import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReverseGeocodeHandler extends JsonHttpResponseHandler {
	final MyFragment fragment;
	private final double latitude;
	private final double longitude;
	private final long timestamp;
	/**
	 * This value is passed back unchanged to onAddressResolved.
	 */
	private final int locationSource;

	ReverseGeocodeHandler(MyFragment fragment, double latitude,
			double longitude, long timestamp, int locationSource) {
		this.fragment = fragment;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = timestamp;
		this.locationSource = locationSource;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable e) {
		Log.d(MyFragment.TAG, "onFailure : " + responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
		Log.d(MyFragment.TAG, "onFailure : " + errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			JSONArray array = response.getJSONArray("results");
			// An empty results array does nothing; a missing "results" or "formatted_address" key
			// throws JSONException, which is only printed.
			if (array != null && array.length() > 0) {
				String address = array.getJSONObject(0).getString(
						"formatted_address");
				address = AppUtils.trimAddress(fragment.activity, address);
				Log.d(MyFragment.TAG, "formatted_address : " + address);
				// The cache entry is written before onAddressResolved runs and before the save
				// starts.
				String key = Locale.getDefault().getLanguage() + latitude
						+ longitude;
				fragment.addressCache.put(key, address);
				fragment.onAddressResolved(latitude, longitude,
						timestamp, locationSource);
				new SaveAddressTask(fragment.activity,
						fragment.userName, fragment.imei, latitude, longitude,
						timestamp, address).execute();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
