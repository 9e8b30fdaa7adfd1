/*
 * Swallows every marker tap on the track screen: returning true marks the event consumed, so the
 * map neither centers on the marker nor opens its info window.
 */
package com.renrarix.cane.ui;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

/**
 * 轨迹标记点击事件监听类
 * 
 */
class TrackMarkerClickListener implements OnMarkerClickListener {
	/** 轨迹界面的引用 */
	final GoogleTrackFrament fragment;

	/**
	 * 带参数的构造函数
	 * 
	 * @param fragment
	 *            轨迹界面
	 */
	TrackMarkerClickListener(GoogleTrackFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return true;
	}

}
