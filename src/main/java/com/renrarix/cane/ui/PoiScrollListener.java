package com.renrarix.cane.ui;

import android.widget.AbsListView;

class PoiScrollListener implements AbsListView.OnScrollListener {

	final PoiSearchActivity activity;
	
	PoiScrollListener(PoiSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This fires once the end is within two rows of the last visible one. For example, first
		// 10, visible 8 and total 20 gives 10+8+2=20, which triggers.
		if(firstVisibleItem + visibleItemCount + 2 >= totalItemCount) {
			// scrollPosition is set to the current total so that message 1 can scroll back to this
			// position after loading.
			activity.scrollPosition = totalItemCount;
			activity.listHandler.sendEmptyMessage(3);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
