/*
 * Item click listener that ignores every click; it keeps the activity reference but never reads
 * it.
 */
package com.renrarix.cane.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击事件
 *
 */
class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	final TracListActivity activity;
	EmptyItemClickListener(TracListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// do nothing
	}

}
