/*
 * Row-click listener for the SOS number list activity; the click callback has an empty body, so
 * tapping a row changes nothing.
 */
package com.renrarix.cane.ui;

import android.view.View;
import android.widget.AdapterView;

class SosNumberItemClickListener implements AdapterView.OnItemClickListener {

	final SosNumberListActivity activity;
	
	SosNumberItemClickListener(SosNumberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
