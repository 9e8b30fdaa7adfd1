/*
 * Trims MainActivity's track to the points after the last large time gap and posts a copy to
 * trackHandler as message 4 unless the copy is empty.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.renrarix.cane.db.model.UserLocation;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class TrackLoadTask extends AsyncTask<String, Void, List<UserLocation>> {
	final MainActivity activity;

	TrackLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<UserLocation> doInBackground(String... params) {
		Log.d("track", "track time 0 " + System.currentTimeMillis());
		// keep only the locations after the last gap of ten minutes or more
		int i = 0;
		// The scan runs backwards; for timestamps 0, 700000, 760000, the pair at j = 2 has a gap
		// of 60000, so it moves on, and at j = 1 the gap is 700000, so i = 1 and two points are
		// kept. If no gap reaches ten minutes, i stays 0.
		for (int j = activity.locations.size() - 1; j >= 1; j--) {
			long gap = activity.locations.get(j).getTimestamp()
					- activity.locations.get(j - 1).getTimestamp();
			if (gap >= 60 * 10 * 1000) {
				i = j;
				break;
			}
		}
		// activity.locations now refers to a subList view backed by the previous list.
		activity.locations = activity.locations
				.subList(i, activity.locations.size());

		List<UserLocation> list = new ArrayList<UserLocation>();
		list.addAll(activity.locations);
		// isRefreshing is cleared on the background thread, before the result is posted.
		activity.isRefreshing = false;
		Log.d("track", "track time 1 " + System.currentTimeMillis());
		return list;
	}

	@Override
	protected void onPostExecute(List<UserLocation> list) {
		super.onPostExecute(list);
		if (AppUtils.isEmptyCollection(list)) {
			return;
		}

		Message message = activity.trackHandler.obtainMessage();
		message.what = 4;
		message.obj = list;
		activity.trackHandler.sendMessage(message);

	}
}
