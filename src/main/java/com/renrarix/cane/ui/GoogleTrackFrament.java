/*
 * Shows one stored track on a Google map in a MapView. The map is requested as the view is
 * created, and onMapReady sets its controls and then draws the track from the trackInfo held by
 * the superclass. Drawing clears the map, adds the polyline and start and end markers, and centres
 * on the last point at zoom 18. The points are drawn as stored, with no CoordinateConverter step.
 * The lifecycle overrides forward each event to the MapView.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneTrackInfo;
import com.renrarix.cane.db.model.UserLocation;

import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GoogleTrackFrament extends TrackFragment implements OnMapReadyCallback {
	private final static String TAG = GoogleTrackFrament.class.getSimpleName();
	private GoogleMap map;
	private MapView mapView;

	public GoogleTrackFrament(CaneTrackInfo trackInfo) {
		super(trackInfo);
	}

	/**
	 * Leaves trackInfo to whatever the superclass's no-argument constructor sets.
	 */
	public GoogleTrackFrament() {
	}

	/**
	 * Draws only tracks with at least two points; an empty list or a single point leaves the map
	 * as it is.
	 */
	private void drawTrack(CaneTrackInfo trackInfo) {

		List<UserLocation> userLocations = trackInfo.getUserLocations();

		if (AppUtils.isEmptyCollection(userLocations)) {
			return;
		}

		if (2 <= userLocations.size()) {
			// Clearing first removes anything drawn earlier, so a redraw never stacks lines or
			// markers.
			map.clear();
			ArrayList<LatLng> trackPoints = new ArrayList<LatLng>();
			for (int i = 0; i < userLocations.size(); i++) {
				UserLocation userLocation = userLocations.get(i);
				double lat = userLocation.getLatitude();
				double lng = userLocation.getLongitude();
				LatLng latLng = new LatLng(lat, lng);
				trackPoints.add(latLng);
			}
			int width = activity.getResources().getInteger(R.integer.track_w);
			map.addPolyline(new PolylineOptions().width(width).color(getResources().getColor(R.color.track_color)).visible(true).geodesic(true).addAll(trackPoints));
			LatLng startPosition = trackPoints.get(0);
			map.addMarker(new MarkerOptions().position(startPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.startpoint)).draggable(false));
			LatLng endPosition = trackPoints.get(trackPoints.size() - 1);
			map.addMarker(new MarkerOptions().position(endPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.endpoint)).draggable(false));
			// Opens on the track's last point at zoom 18.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(endPosition, 18));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.google_map_layout, container, false);
		mapView = ((MapView) rootView.findViewById(R.id.map));
		mapView.onCreate(savedInstanceState);
		// The map comes to onMapReady, which draws the track once it is set up.
		mapView.getMapAsync(this);
		Log.d(TAG, "onCreateView");
		return rootView;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		// The Maps API throws SecurityException here if the app lacks location permission.
		map.setMyLocationEnabled(true);
		map.setOnMarkerClickListener(new TrackMarkerClickListener(this));
		drawTrack(trackInfo);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}

}
