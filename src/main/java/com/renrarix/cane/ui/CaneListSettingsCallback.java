/*
 * When the adapter reports a cane chosen for settings, opens SettingsActivity with that CaneInfo
 * as the caneInfo extra. Request code 2 makes the result return to CaneListActivity's
 * onActivityResult.
 */
package com.renrarix.cane.ui;

import android.content.Intent;

import com.renrarix.cane.R;
import adapter.CaneSelectListener;
import com.renrarix.cane.db.model.CaneInfo;

class CaneListSettingsCallback implements CaneSelectListener {
	final CaneListActivity activity;

	CaneListSettingsCallback(CaneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCaneSelected(CaneInfo cane) {
		Intent settingsIntent = new Intent(activity, SettingsActivity.class);
		settingsIntent.putExtra("caneInfo", cane);
		activity.startActivityForResult(settingsIntent, 2);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
