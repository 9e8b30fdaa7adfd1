/*
 * Runs on a timer and drives MainActivity's location updates whenever an imei is set. On the first
 * such run it loads stored locations from LocationDao, shows the newest one on the map with its
 * battery level and address, adds the non-"b" points to the track and requests the track. Every
 * run with an imei then requests the realtime location and the device status.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.text.TextUtils;

import db.LocationDao;
import com.renrarix.cane.db.model.BatteryInfo;
import com.renrarix.cane.db.model.UserLocation;
import util.AppUtils;
import util.CoordinateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

class LocationRefreshTask extends TimerTask {
	final MainActivity activity;

	public LocationRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finishIfInBackground(activity);
		if (!TextUtils.isEmpty(activity.imei)) {
			// isFirstLoad is cleared right away, so the local load happens once even when the
			// database returns nothing.
			if (activity.isFirstLoad) {
				activity.isFirstLoad = false;

				// isLoading stays true when stored data exists; it is reset below only when the
				// list is empty.
				activity.isLoading = true;
				List<UserLocation> locationList = new LocationDao(
						activity).queryLocations(activity.userName,
						activity.imei);
				
				if (!AppUtils.isEmptyCollection(locationList)) {
					Collections.sort(locationList);
					int size = locationList.size();
					double[] location = CoordinateConverter.convert(locationList.get(size - 1)
							.getLatitude(), locationList.get(size - 1)
							.getLongitude());

					if ("g".equals(locationList.get(size - 1).getType())) {
						activity.mapFragment.setActive(true);
					} else {
						activity.mapFragment.setActive(false);
					}
					
					activity.mapFragment.loadUserInfo();
					activity.mapFragment.onLocationChanged(
							location[0], location[1]);
					activity.mapFragment.updateOnlineStatus(locationList.get(
							size - 1).getTimestamp());
					activity.mapFragment.setUpdateTime(locationList.get(
							size - 1).getTimestamp());

					int level = activity.getBatteryLevel(activity,
							activity.imei);
					// A level of 0 is treated as no stored reading, and the battery update is
					// skipped.
					if (level != 0) {
						BatteryInfo batteryInfo = new BatteryInfo();
						batteryInfo.setLevel(level);
						Message msg = activity.showHandler.obtainMessage();
						msg.obj = batteryInfo;
						activity.showHandler.sendMessage(msg);

					}

					activity.mapFragment.requestAddress(location[0],
							location[1], locationList.get(size - 1).getTimestamp());
					ArrayList<UserLocation> trackLocations = new ArrayList<UserLocation>();

					for (int i = 0; i < size; i++) {
						// Points of type "b" can still be shown as the current position but are
						// left out of the track.
						if (!"b".equals(locationList.get(i).getType())) {
							trackLocations.add(locationList.get(i));

						}
					}
					activity.locations.addAll(trackLocations);
					
					Message message = activity.finishHandler.obtainMessage();
					// The relocate button's Integer tag becomes the message code for
					// finishHandler.
					message.what = (Integer) activity.relocateButton
							.getTag();
					activity.finishHandler.sendMessage(message);
					

				} else {
					activity.isLoading = false;

				}
				// The track is requested after the local load on the first run, whether or not
				// stored locations were found.
				activity.requestTrackLocation();
			}


			activity.requestRealtimeLocation();

			activity.requestCaneStatus();
		}
	}
}
