/*
 * Opens NewFenceActivity for the tapped search result and passes its title, latitude and longitude
 * as extras. The search screen stays on the back stack behind it.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.renrarix.cane.R;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

	final PoiSearchActivity activity;
	
	PoiItemClickListener(PoiSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast needs the adapter's items to be PoiItem objects; any other item type throws
		// ClassCastException.
		PoiItem poiItem = (PoiItem)((Adapter)parent.getAdapter()).getItem(position);
		Intent intent = new Intent(activity, NewFenceActivity.class);
		intent.putExtra("poi_name", poiItem.getTitle());
		intent.putExtra("poi_latitude", poiItem.getLatLonPoint().getLatitude());
		intent.putExtra("poi_longitude", poiItem.getLatLonPoint().getLongitude());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
