/*
 * Applies track list results on the UI thread: 272 shows the list passed in obj and 273 shows an
 * empty list. Both refresh the adapter and stop the refresh indicator, and other codes are
 * ignored.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.db.model.CaneTrackInfo;

import java.util.ArrayList;

class TrackListHandler extends Handler {

	final TracListActivity activity;
	
	TrackListHandler(TracListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 272:
				@SuppressWarnings("unchecked")
				ArrayList<CaneTrackInfo> trackList = (ArrayList<CaneTrackInfo>)msg.obj;
				activity.adapter.setTrackList(trackList);
				activity.adapter.refresh();
				
				activity.refreshLayout.setRefreshing(false);
				break;
			case 273:
				activity.adapter.setTrackList(new ArrayList<CaneTrackInfo>());
				activity.adapter.refresh();
				
				activity.refreshLayout.setRefreshing(false);
				break;
			default:
				break;
		}
	}

}
