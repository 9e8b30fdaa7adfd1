/*
 * Receives the reverse-geocoding JSON reply for one track coordinate and turns it into a display
 * address for TrackHistoryAdapter. On success, the first entry of "results" gives its
 * formatted_address, which AppUtils.trimAddress shortens. That address goes into the adapter's
 * addressCache and the list is redrawn, so getView finds it on the next bind. A SaveAddressTask
 * then stores it with the user name, IMEI, coordinates and time. Failure replies are only logged,
 * and an empty results array changes nothing.
 */
package adapter;

import android.util.Log;

import com.renrarix.cane.ui.SaveAddressTask;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;

	class AddressResponseHandler extends JsonHttpResponseHandler {
		/**
		 * Time of the track point these coordinates belong to; it is used only as an argument to
		 * SaveAddressTask.
		 */
		private final long time;
		private final double latitude;
		private final double longitude;
		final TrackHistoryAdapter adapter;
		
		AddressResponseHandler(TrackHistoryAdapter adapter, double latitude, double longitude, long time){
			this.adapter = adapter;
			this.latitude = latitude;
			this.longitude = longitude;
			this.time = time;
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Log.d(TrackHistoryAdapter.TAG, "onFailure : " + responseString);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			Log.d(TrackHistoryAdapter.TAG, "onFailure : " + errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			
			try {
				JSONArray array = response.getJSONArray("results");
				if(array != null){
					if(array.length() > 0){
						JSONObject object = array.getJSONObject(0);
						String address = object.getString("formatted_address");
						address = AppUtils.trimAddress(adapter.activity, address);
						Log.d(TrackHistoryAdapter.TAG, "formatted_address : " + address);
						// This key must match the one getView and TrackItemClickListener build:
						// the language code followed by latitude and longitude as Java prints
						// doubles, so "en" + 31.2 + 121.5 gives "en31.2121.5".
						adapter.addressCache.put(Locale.getDefault().getLanguage() + latitude + longitude, address);
						adapter.notifyDataSetChanged();
						
						SaveAddressTask task = new SaveAddressTask(adapter.activity, adapter.userName, adapter.imei, latitude, longitude, time, address);
						task.execute();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
