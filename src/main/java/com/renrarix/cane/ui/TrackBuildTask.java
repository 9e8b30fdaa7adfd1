/*
 * Builds the activity's track list on a background thread. It loads the stored locations in the
 * time range, drops those of type "b", converts the coordinates in place and sorts by
 * UserLocation's natural order. It then cuts the list wherever neighbouring timestamps are at
 * least 600000 ms apart, and each run becomes a CaneTrackInfo. The activity's headerDays set is
 * cleared and refilled while building. The result reaches the activity's handler as 272 with the
 * list attached, or as 273 when the list is empty.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.renrarix.cane.db.model.CaneTrackInfo;
import com.renrarix.cane.db.model.UserLocation;

import db.LocationDao;
import util.AppUtils;
import util.CoordinateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 构建轨迹列表
 *
 */
class TrackBuildTask extends AsyncTask {
	final TracListActivity activity;
	private long startTime;
	private long endTime;
	public TrackBuildTask(TracListActivity activity, long startTime, long endTime) {
		this.activity = activity;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	// init track info
	private void buildTrackInfo(List<CaneTrackInfo> localList, List<UserLocation> locations, int beginPivot, int endPivot) {
		// one day location
		long time = locations.get(beginPivot).getTimestamp();
		// The formatted day is the key in headerDays. Only the first track built for a day that
		// is not already in headerDays gets a header.
		String day = activity.dateFormat.format(time);
		boolean header = false;
		// whether have packed current day
		if (!activity.headerDays.contains(day)) {
			activity.headerDays.add(day);
			header = true;
		}
		// When a date filter is applied, no track gets a header, but the day is still recorded in
		// headerDays.
		if (activity.dateFilterApplied) {
			header = false;
		}
		// init status
		CaneTrackInfo caneTrackInfo = new CaneTrackInfo();
		caneTrackInfo.setHeader(header);
		// start point
		caneTrackInfo.setStartTime(time);
		caneTrackInfo.setStartLatitude(locations.get(beginPivot).getLatitude());
		caneTrackInfo.setStartLongitude(locations.get(beginPivot).getLongitude());
		// end point
		caneTrackInfo.setEndTime(locations.get(endPivot).getTimestamp());
		caneTrackInfo.setEndLatitude(locations.get(endPivot).getLatitude());
		caneTrackInfo.setEndLongitude(locations.get(endPivot).getLongitude());
		// subList excludes its end index, so endPivot + 1 includes the end point; for example,
		// pivots 3 and 5 copy points 3, 4 and 5.
		ArrayList<UserLocation> list = new ArrayList<UserLocation>(locations.subList(beginPivot, endPivot + 1));
		caneTrackInfo.setUserLocations(list);
		// calculate distance
		caneTrackInfo.setDistance(activity.calculateTrackLength(list));
		localList.add(caneTrackInfo);
	}
	
	// build tracks
	protected ArrayList<CaneTrackInfo> buildTracks(String... params) {
		ArrayList<CaneTrackInfo> result = new ArrayList<CaneTrackInfo>();
		activity.headerDays.clear();
		List<UserLocation> locations = new LocationDao(activity).queryLocationsInRange(activity.userName, activity.imei, startTime, endTime);
		if (!AppUtils.isEmptyCollection(locations)) {
			int size = locations.size();
			// skip locations of type "b"
			List<UserLocation> list = new ArrayList<UserLocation>();
			for (int i = 0; i < size; i++) {
				if (!"b".equals(locations.get(i).getType())) {
					list.add(locations.get(i));
				}
			}
			if (AppUtils.isEmptyCollection(list)) {
				return result;
			}
			// convert
			for (int i = 0; i < list.size(); i++) {
				UserLocation location = list.get(i);
				double[] position = CoordinateConverter.convert(location.getLatitude(), location.getLongitude());
				location.setLatitude(position[0]);
				location.setLongitude(position[1]);
			}
			// sort
			Collections.sort(list);
			// init vars
			int count = 0;
			int position = 0;
			int pivot = list.size() - 1;
			// slice list
			for (int i = pivot; 1 <= i; i--) {
				long time = list.get(i).getTimestamp();
				long previousTime = list.get(i - 1).getTimestamp();
				long gap = time - previousTime;
				// A gap of exactly 600000 ms already splits the list. A point with splitting gaps
				// on both sides leaves count at 0 and forms no track.
				if (600000 <= gap) {
					if (0 < count) {
						buildTrackInfo(result, list, i, i + count);
					}
					count = 0;
					position = i;
				} else {
					count++;
				}
			}
			// fix the list head
			if (0 != position && 0 < count) {
				buildTrackInfo(result, list, 0, count);
			}
			// all pivot point are continuous
			if (0 == position) {
				buildTrackInfo(result, list, 0, pivot);
			}
		}
		return result;
	}

	protected void showTracks(ArrayList<CaneTrackInfo> trackList) {
		super.onPostExecute(trackList);
		Message message = activity.handler.obtainMessage();
		if (0 == trackList.size()) {
			// no track
			message.what = 273;
			activity.handler.sendMessage(message);
		} else {
			message.what = 272;
			message.obj = trackList;
			activity.handler.sendMessage(message);
		}
	}
    
    @Override
	protected Object doInBackground(Object... params) {
		return buildTracks((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showTracks((ArrayList<CaneTrackInfo>) result);
	}

}
