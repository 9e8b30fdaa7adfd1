/*
 * Loads the saved addresses for the activity's user, device and current language into a sorted map
 * on a background thread. It then hands the map to the activity's adapter as its address cache and
 * starts a TrackBuildTask over the activity's start and end time, so track rows are built only
 * after the cache is in place.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.renrarix.cane.db.model.AddressInfo;

import db.AddressInfoDao;
import util.AppUtils;

import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 用户轨迹地址列表
 *
 */
class AddressLoadTask extends AsyncTask {
	final TracListActivity activity;
	AddressLoadTask(TracListActivity activity) {
		this.activity = activity;
	}
	
	// load stored addresses
	protected TreeMap<String, String> loadAddresses(String... params) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		List<AddressInfo> addressInfos = new AddressInfoDao(activity).queryAddresses(activity.userName, activity.imei, Locale.getDefault().getLanguage());
		if (!AppUtils.isEmptyCollection(addressInfos)) {
			for (int i = 0; i < addressInfos.size(); i++) {
				// The key is the language code, then the latitude, then the longitude, joined as
				// text; for example "en", 1.5 and 2.5 give "en1.52.5". A later row with the same
				// key replaces the earlier one.
				map.put(Locale.getDefault().getLanguage() + addressInfos.get(i).getLatitude() + addressInfos.get(i).getLongitude(), addressInfos.get(i).getAddress());
			}
		}
		Log.d(TracListActivity.TAG, "size：" + addressInfos.size());
		return map;
	}

	protected void showAddresses(TreeMap<String, String> result) {
		super.onPostExecute(result);
		activity.adapter.setAddressCache(result);
		// 加载完地址后加载轨迹数据
		new TrackBuildTask(activity, activity.startTime, activity.endTime).execute(new String[0]);
	}
	
    @Override
	protected Object doInBackground(Object... params) {
		return loadAddresses((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showAddresses((TreeMap<String, String>) result);
	}

}
