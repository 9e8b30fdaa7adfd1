package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.UserLocation;

import net.HttpUtils;
import util.AppUtils;

import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class MyFragment extends Fragment {
	public Activity activity;
	protected long updateTime;
	protected boolean loading;
	protected String userName;
	protected String imei;
	protected long trackEndTime;
	protected int mode;
	protected TaskCallback listener;

	protected TreeMap<String, Double> latitudes = new TreeMap<String, Double>();
	protected TreeMap<String, Double> longitudes = new TreeMap<String, Double>();
	protected TreeMap<String, String> addressCache = new TreeMap<String, String>();
	protected TreeMap<String, Long> timestamps = new TreeMap<String, Long>();

	protected boolean active;
	protected long trackStartTime;
	protected boolean resumed = false;
	protected boolean needsRefresh = false;
	protected int statusIcon = R.drawable.location_off_line;
	static final String TAG = MyFragment.class.getSimpleName();
	public void refreshData() {
	}
	public void onLocationChanged(double latitude, double longitude) {
	}
	public void requestAddress(final double latitude, final double longitude, final long time){
		// cache key: current language followed by the coordinates
		final StringBuilder sb = new StringBuilder(String.valueOf(Locale.getDefault().getLanguage()));
		sb.append(latitude);
		sb.append(longitude);
		final String cacheKey = sb.toString();
		boolean cacheValid=addressCache.containsKey(cacheKey);
		if (!cacheValid) {
			new AddressLookupTask(this, activity, userName, imei, 
					latitude, longitude, time).execute(new String[0]);
		}
	}
	public void onAddressResolved(double latitude, double longitude, long time,int locationSource) {
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void onTimeTick(long i) {
	}
	public void updateStatus(long time, int transportMode) {
		if (1 == transportMode) {
			statusIcon = R.drawable.location_off_line;
			return;
		}
		updateOnlineStatus(time);
	}
	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}
	public void onLocationsLoaded(List<UserLocation> locs) {
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void clearData() {
	}
	public void fetchAddress(final double latitude, final double longitude,final long time,final int locationSource){
		if (activity == null) {
			return;
		}
		String mapUrl = AppUtils.getGoogleMapUrl(activity);
		String language=activity.getResources().getString(R.string.google_map_language);
		HttpUtils.get2(String.format(mapUrl, latitude, longitude,language), new ReverseGeocodeHandler(this, latitude, longitude,time,locationSource));
	}
	public void setUpdateTime(long time) {
		updateTime = time;
	}
	public void setNeedsRefresh(boolean b) {
		needsRefresh = b;
	}
	public void showCurrentLocation() {
	}
	public void updateOnlineStatus(long time) {
		// online if the last report is at most ten minutes old
		if (System.currentTimeMillis() - time <= 10 * 60 * 1000) 
			statusIcon = R.drawable.location_on_line;
		else
			statusIcon = R.drawable.location_off_line;	
	}
	public void resetViews() {
	}
	public void zoomIn() {
	}
	public void zoomOut() {
	}
	public void animateToLocation() {
	}
	public void clearNeedsRefresh() {
		needsRefresh = false;
	}
	public boolean isNeedsRefresh() {
		return needsRefresh;
	}
	public boolean isOnline() {
		return statusIcon == R.drawable.location_on_line;
	}
	public void refreshLocation() {
	}
	protected void loadUserInfo() {
		if (activity != null) {
			SharedPreferences pref=activity.getSharedPreferences("config", Context.MODE_PRIVATE);
			userName =pref.getString("current_user_name","");
			imei = pref.getString("current_imei", "");
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
