/*
 * Turns a tap on the map into a place search by opening PoiSearchActivity with the tapped point's
 * latitude and longitude as extras. The map screen stays open beneath it.
 */
package com.renrarix.cane.ui;

import android.content.Intent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.renrarix.cane.R;

class ShowMapClickListener implements AMap.OnMapClickListener {

	final ShowMapActivity activity;
	
	ShowMapClickListener(ShowMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMapClick(LatLng point) {
		final Intent intent = new Intent(activity, PoiSearchActivity.class);
		intent.putExtra("latitude", point.latitude);
		intent.putExtra("longitude", point.longitude);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
