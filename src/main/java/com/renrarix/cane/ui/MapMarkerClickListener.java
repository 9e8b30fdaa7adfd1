/*
 * Routes marker taps on the map screen to onAddressResolved with coordinates, a time and a kind
 * code: 1 for the location or bounce marker with updateTime, 2 for the track start and 3 for the
 * track end.
 */
package com.renrarix.cane.ui;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

/**
 * 地图标记点击事件监听器
 * 
 */
class MapMarkerClickListener implements OnMarkerClickListener {

	/** 地图界面的引用 */
	final GoogleMapFragment fragment;

	/**
	 * 带参数的构造函数
	 * 
	 * @param fragment
	 *            地图界面
	 */
	MapMarkerClickListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.equals(fragment.locationMarker)
				|| marker.equals(fragment.bounceMarker)) {
			fragment.onAddressResolved(fragment.location.latitude,
					fragment.location.longitude, fragment.updateTime, 1);
		} else if (marker.equals(fragment.startMarker)) {
			fragment.onAddressResolved(fragment.startMarker.getPosition().latitude,
					fragment.startMarker.getPosition().longitude, fragment.trackStartTime, 2);
		} else if (marker.equals(fragment.endMarker)) {
			fragment.onAddressResolved(fragment.endMarker.getPosition().latitude,
					fragment.endMarker.getPosition().longitude, fragment.trackEndTime, 3);
		}
		// Returning true consumes the tap, so the map skips its default behaviour of centering on
		// the marker and opening its info window.
		return true;
	}
}
