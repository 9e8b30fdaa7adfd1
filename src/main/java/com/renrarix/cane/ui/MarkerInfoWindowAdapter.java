/*
 * Builds marker info bubbles from the custom_info_contents layout, which the fragment's
 * fillInfoWindow fills in.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;
import com.renrarix.cane.R;

/**
 * 标记信息窗口适配器类
 * 
 */
class MarkerInfoWindowAdapter implements InfoWindowAdapter {

	/** 地图界面引用 */
	final GoogleMapFragment fragment;

	/**
	 * 带参数的构造函数
	 * 
	 * @param fragment
	 *            地图界面
	 */
	MarkerInfoWindowAdapter(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// A fresh view is inflated on each call, with no parent, for the map to render.
		View contents = fragment.activity.getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		fragment.fillInfoWindow(marker, contents);
		return contents;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWin = fragment.activity.getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		fragment.fillInfoWindow(marker, infoWin);
		// A null from getInfoWindow makes the map keep its default frame and ask getInfoContents
		// for the inner view.
		return null;
	}

}
