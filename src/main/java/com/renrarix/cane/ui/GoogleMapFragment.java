package com.renrarix.cane.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.UserLocation;

import util.AppUtils;
import util.CoordinateConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Map screen for the current location and the loaded track. Markers and the track line are created
 * once, then moved and shown or hidden rather than removed and re-added.
 */
public class GoogleMapFragment extends MyFragment implements OnMapReadyCallback {
	static final String TAG = GoogleMapFragment.class.getSimpleName();

	/**
	 * Milliseconds before the first blink frame is posted from showMarkerAt.
	 */
	static long bounceDelay = 350;

	Marker bounceMarker;
	Marker locationMarker;
	Marker startMarker;
	Marker endMarker;
	boolean bouncing;
	private GoogleMap map;
	private MapView mapView;
	private LatLng defaultLocation = new LatLng(0d, 0d);
	LatLng location;
	Handler handler = new Handler();
	ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
	int bounceFrame = 0;

	/**
	 * Any pending blink is cancelled first, so at most one bounceRunnable is queued at a time.
	 * markerIcons must already hold the frames added in onCreateView, because index 0 is read
	 * here.
	 */
	private void showMarkerAt(LatLng latLng) {
		bouncing = false;
		handler.removeCallbacks(bounceRunnable);
		if (super.isOnline()) {
			if (bounceMarker == null) {
				bounceMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).icon(markerIcons.get(0)));
			} else {
				bounceMarker.setPosition(latLng);
			}
			// Restarting at frame 0 makes each new position begin its blink from the first icon.
			bounceFrame = 0;
			if (active) {
				bouncing = true;
				handler.postDelayed(bounceRunnable, bounceDelay);
			} else {
				bounceMarker.setIcon(markerIcons.get(0));
			}
			bounceMarker.setVisible(true);
		} else {
			if (bounceMarker != null) {
				bouncing = false;
				bounceMarker.setVisible(false);
			}
		}
	}

	/**
	 * Asks for the map only while none is set; onMapReady then sets it up.
	 */
	private void initMap() {
		if (map == null) {
			mapView.getMapAsync(this);
		}
	}

	/**
	 * Runs once per map. The camera opens on (0, 0) at zoom 2, which shows most of the world.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setOnMapClickListener(new MapClickListener(this));
		map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
		map.setOnMarkerClickListener(new MapMarkerClickListener(this));
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 2));
	}

	@Override
	public void refreshData() {
		location = null;
		hideAllOverlays();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 2));
		loadUserInfo();
		initMap();
		clearNeedsRefresh();
	}

	@Override
	public void clearData() {

	}

	/**
	 * This class sets resumed to true in onCreateView, onStart and onResume and to false in
	 * onPause. So this block runs only while the fragment is resumed and a location is known.
	 */
	@Override
	public void showCurrentLocation() {
		hideAllOverlays();
		if (location != null && resumed) {
			// While a refresh is pending, the camera stays where it is.
			if (!needsRefresh) {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 18));
			}
			showMarkerAt(location);
			if (locationMarker == null) {
				locationMarker = map.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(statusIcon)).draggable(false));
				locationMarker.setVisible(true);
			} else {
				locationMarker.setPosition(location);
				locationMarker.setIcon(BitmapDescriptorFactory.fromResource(statusIcon));
				locationMarker.setVisible(true);
			}
		}
	}

	@Override
	public void onLocationChanged(double latitude, double longitude) {
		location = new LatLng(latitude, longitude);
	}

	@Override
	public void onAddressResolved(double latitude, double longitude, long time, int type) {
		final LatLng latLng = new LatLng(latitude, longitude);
		// The spaces in the pattern are printed as they are between the date and the time.
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd        HH:mm");
		final String dateString = df.format(time);
		switch (type) {
		case 1:
			locationMarker.setPosition(latLng);
			locationMarker.setTitle(dateString);
			// The key joins the language with both numbers, e.g. "en" + 31.2 + 121.5 gives
			// "en31.2121.5". On a miss the address is fetched, and the snippet is cleared
			// meanwhile.
			String key = Locale.getDefault().getLanguage() + latitude + longitude;
			String address = addressCache.get(key);
			if (!TextUtils.isEmpty(address)) {
				String snippet = String.format(activity.getResources().getString(R.string.address_format), address);
				locationMarker.setSnippet(snippet);
			} else {
				locationMarker.setSnippet(null);
				fetchAddress(latitude, longitude, time, type);
			}
			locationMarker.setIcon(BitmapDescriptorFactory.fromResource(statusIcon));
			locationMarker.setDraggable(false);
			locationMarker.showInfoWindow();
			locationMarker.setVisible(true);
			break;
		case 2:
			startMarker.setPosition(latLng);
			startMarker.setTitle(dateString);
			key = Locale.getDefault().getLanguage() + latitude + longitude;
			address = addressCache.get(key);
			if (!TextUtils.isEmpty(address)) {
				String snippet = String.format(activity.getResources().getString(R.string.address_format), address);
				startMarker.setSnippet(snippet);
			} else {
				startMarker.setSnippet(null);
				fetchAddress(latitude, longitude, time, type);
			}
			startMarker.showInfoWindow();
			startMarker.setVisible(true);
			break;
		case 3:
			endMarker.setPosition(latLng);
			endMarker.setTitle(dateString);
			key = Locale.getDefault().getLanguage() + latitude + longitude;
			address = addressCache.get(key);
			if (!TextUtils.isEmpty(address)) {
				String snippet = String.format(activity.getResources().getString(R.string.address_format), address);
				endMarker.setSnippet(snippet);
			} else {
				endMarker.setSnippet(null);
				fetchAddress(latitude, longitude, time, type);
			}
			endMarker.showInfoWindow();
			endMarker.setVisible(true);
			break;
		}
	}

	@Override
	public void onTimeTick(long time) {
		if (resumed) {
			updateOnlineStatus(time);
			// After refreshData there is no position until the next fix, and nothing is shown.
			if (locationMarker != null && location != null) {
				showMarkerAt(location);
				locationMarker.setIcon(BitmapDescriptorFactory.fromResource(statusIcon));
				locationMarker.setVisible(true);
			}
		}
	}

	/**
	 * A null position does nothing. loading stays true until the animation ends, or it is reset
	 * here if setting up the drop throws.
	 */
	public void bounceTo(LatLng toPosition) {
		if (toPosition != null) {
			loading = true;
			try {
				final Handler handler = new Handler();
				// uptimeMillis matches the clock that Handler uses for its posts.
				final long start = SystemClock.uptimeMillis();

				// The drop starts 60 pixels above the target on screen
				Projection proj = map.getProjection();
				Point startPoint = proj.toScreenLocation(toPosition);
				startPoint.offset(0, -60);
				final LatLng startLatLng = proj.fromScreenLocation(startPoint);

				final BounceInterpolator bounce = new BounceInterpolator();

				handler.post(new MarkerAnimRunnable(this, start, bounce, toPosition, startLatLng, handler));
			} catch (Exception e) {
				loading = false;
			}
		}
	}

	private Runnable bounceRunnable = new MarkerBlinkRunnable(this);

	/**
	 * A null title shows as empty. A null snippet shows the placeholder text. The progress bar
	 * tests the snippet, not the title, so it spins while the address is missing.
	 */
	public void fillInfoWindow(Marker marker, View view) {
		String content = marker.getTitle();
		TextView titleView = (TextView) view.findViewById(R.id.title);
		if (content != null) {
			titleView.setText(content);
		} else {
			titleView.setText("");
		}
		content = marker.getSnippet();
		TextView snippetView = (TextView) view.findViewById(R.id.snippet);
		if (content != null) {
			snippetView.setText(content);
		} else {
			snippetView.setText(activity.getResources().getString(R.string.address_empty));
		}
		ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.progress_loading);
		if (TextUtils.isEmpty(content)) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	private Polyline trackLine;

	@Override
	public void onLocationsLoaded(List<UserLocation> userLocations) {
		if (!AppUtils.isEmptyCollection(userLocations)) {
			if (!needsRefresh) {
				if (resumed) {
					hideAllOverlays();
					ArrayList<LatLng> trackPoints = new ArrayList<LatLng>();
					for (int i = 0; i < userLocations.size(); i++) {
						UserLocation userLocation = userLocations.get(i);
						double lat = userLocation.getLatitude();
						double lng = userLocation.getLongitude();
						// result[0] is used as the latitude and result[1] as the longitude.
						double[] result = CoordinateConverter.convert(lat, lng);
						LatLng latLng = new LatLng(result[0], result[1]);
						trackPoints.add(latLng);
					}
					// These take the first and last timestamps of the list as given. The list is
					// not sorted here.
					trackStartTime = userLocations.get(0).getTimestamp();
					trackEndTime = userLocations.get(userLocations.size() - 1).getTimestamp();
					LatLng endPosition = trackPoints.get(trackPoints.size() - 1);
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(endPosition, 18));

					int width = activity.getResources().getInteger(R.integer.track_w);
					if (trackLine == null) {
						trackLine = map.addPolyline(new PolylineOptions().width(width).color(activity.getResources().getColor(R.color.track_color)).visible(true).geodesic(true).addAll(trackPoints));
					} else {
						// A new polyline replaces the old one, because its points are set at
						// creation.
						trackLine.remove();
						trackLine = map.addPolyline(new PolylineOptions().width(width).color(activity.getResources().getColor(R.color.track_color)).visible(true).geodesic(true).addAll(trackPoints));
					}
					
					LatLng startPosition = trackPoints.get(0);
					if (startMarker == null) {
						startMarker = map.addMarker(new MarkerOptions().position(startPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.startpoint)).draggable(false));
					} else {
						startMarker.setPosition(startPosition);
					}

					if (endMarker == null) {
						endMarker = map.addMarker(new MarkerOptions().position(endPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.endpoint)).draggable(false));
					} else {
						endMarker.setPosition(endPosition);
					}

					startMarker.setVisible(true);
					endMarker.setVisible(true);
					trackLine.setVisible(true);
				}
			}
		}
	}

	@Override
	public void resetViews() {
		hideAllOverlays();
	}

	@Override
	public void zoomIn() {
		// Each call zooms in by one level from the current zoom, e.g. 18 to 19.
		float zoomLevel = map.getCameraPosition().zoom;
		map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel + 1));
	}

	@Override
	public void zoomOut() {
		// Each call zooms out by one level, e.g. 18 to 17.
		float zoomLevel = map.getCameraPosition().zoom;
		map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel - 1));
	}

	/**
	 * Only hides the overlays. The objects are kept so later calls can move and show them again.
	 */
	public void hideAllOverlays() {
		if (bounceMarker != null) {
			bouncing = false;
			bounceMarker.setVisible(false);
		}
		if (locationMarker != null) {
			locationMarker.setVisible(false);
		}
		if (trackLine != null) {
			trackLine.setVisible(false);
		}
		if (startMarker != null) {
			startMarker.setVisible(false);
		}
		if (endMarker != null) {
			endMarker.setVisible(false);
		}
	}

	@Override
	public void animateToLocation() {
		if (isOnline() && !needsRefresh) {
			if (resumed) {
				// bounceTo ignores a null location.
				bounceTo(location);
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		resumed = true;
		// A view made again has a new MapView: its map is asked for anew and the old map's overlays
		// are dropped.
		map = null;
		bounceMarker = locationMarker = startMarker = endMarker = null;
		trackLine = null;
		markerIcons.clear();
		View rootView = inflater.inflate(R.layout.google_map_layout, container, false);
		mapView = ((MapView) rootView.findViewById(R.id.map));
		mapView.onCreate(savedInstanceState);
		loadUserInfo();
		initMap();
		// Nine blink frames in order. Frame 0 also serves as the still icon.
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_0));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_1));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_2));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_3));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_4));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_5));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_6));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_7));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_8));
		Log.d(TAG, "onCreateView");
		return rootView;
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
		resumed = false;
		Log.d(TAG, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		resumed = true;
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
		resumed = true;
		Log.d(TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacks(bounceRunnable);
		// Clears every callback and message still queued on this fragment's handler.
		handler.removeCallbacksAndMessages(null);
	}
}
