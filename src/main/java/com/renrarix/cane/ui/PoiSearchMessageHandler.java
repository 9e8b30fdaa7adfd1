package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

class PoiSearchMessageHandler extends Handler {
	
	final PoiSearchActivity activity;
	
	PoiSearchMessageHandler(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 1 refreshes the list from poiItems and scrolls to scrollPosition, 2 empties the list, and 3
		// asks for the next page.
		switch(msg.what) {
		case 1:
			activity.adapter.setPoiList(activity.poiItems);
			activity.listView.setSelection(activity.scrollPosition);
			break;
			
		case 2:
			activity.adapter.clear();
			break;
			
		case 3:
			activity.loadNextPage();
			break;
		}
	}
}
