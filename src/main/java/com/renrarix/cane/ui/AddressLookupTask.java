/*
 * Looks up a stored address for one coordinate pair on a background thread and, when one is found,
 * adds it to the fragment's shared addressCache. onPostExecute only calls the superclass, so the
 * cache is where the result lands.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import db.AddressInfoDao;
import com.renrarix.cane.db.model.AddressInfo;

import java.util.Locale;

public class AddressLookupTask extends AsyncTask<String, Void, String> {
	final MyFragment fragment;

	private Context context;
	private String userName;
	private String imei;
	private double latitude;
	private double longitude;
	private long timestamp;

	public AddressLookupTask(MyFragment fragment,
			Context context, String userName, String imei,
			double latitude, double longitude, long timestamp) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.userName = userName;
		this.imei = imei;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = timestamp;
	}

	@Override
	protected String doInBackground(String... params) {
		AddressInfoDao addressInfoDao = new AddressInfoDao(
				context);
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.setUserName(userName);
		addressInfo.setImei(imei);
		addressInfo.setLatitude(latitude);
		addressInfo.setLongitude(longitude);
		// The current locale language is part of the query, so an address stored under another
		// language does not match.
		addressInfo.setLanguage(Locale.getDefault().getLanguage());
		String address = addressInfoDao.getAddressByLocation(addressInfo);
		Log.d(MyFragment.TAG, "address " + address);
		if (!TextUtils.isEmpty(address)) {
			// The cache key is the language followed by both doubles as text; for example "en"
			// with 51.5 and -0.12 gives "en51.5-0.12". ReverseGeocodeHandler builds the same key,
			// so both fill one cache.
			String key = Locale.getDefault().getLanguage() + latitude
					+ longitude;
			fragment.addressCache.put(key, address);
		}

		return address;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
