package com.renrarix.cane.ui;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.model.LatLng;

/**
 * 地图界面点击事件监听器
 * 
 */
class MapClickListener implements OnMapClickListener {

	/** 地图界面的引用 */
	final GoogleMapFragment fragment;

	/**
	 * 带参数的构造函数
	 * 
	 * @param fragment
	 *            地图界面
	 */
	MapClickListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * needsRefresh is set only once a location exists. The tapped point itself is not used.
	 */
	@Override
	public void onMapClick(LatLng location) {
		if (null != fragment.location) {
			fragment.needsRefresh = true;
		}

		if (null != fragment.listener) {
			fragment.listener.onMapClicked();
		}
		Log.d(GoogleMapFragment.TAG, "isTouch : " + fragment.needsRefresh);
	}

}
