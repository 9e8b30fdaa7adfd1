/*
 * Forwards a tap on a list row to the activity's onCaneClicked, passing the CaneInfo that the
 * adapter holds at that row's position.
 */
package com.renrarix.cane.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renrarix.cane.db.model.CaneInfo;

class CaneItemClickListener implements AdapterView.OnItemClickListener {
	final CaneListActivity activity;

	CaneItemClickListener(CaneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//顾名思义是当前选择的行
		CaneInfo currentCane = activity.adapter.getCane(position);
		activity.onCaneClicked(currentCane);
	}
}
