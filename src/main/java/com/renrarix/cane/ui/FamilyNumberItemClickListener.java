/*
 * Item click listener for the family-number list that holds the activity reference; a tap on any
 * row triggers no action.
 */
package com.renrarix.cane.ui;

import android.view.View;
import android.widget.AdapterView;

class FamilyNumberItemClickListener implements AdapterView.OnItemClickListener {
	final FamilyNumberListActivity activity;
	FamilyNumberItemClickListener(FamilyNumberListActivity act){
		activity = act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	}
}
