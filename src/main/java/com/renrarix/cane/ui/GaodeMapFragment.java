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

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.UserLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.AppUtils;
import util.CoordinateConverter;

/**
 * Map screen on an AMap 2D map: the current-location marker, an animated marker over it while
 * online, and the loaded track as a polyline with start and end markers.
 */
public class GaodeMapFragment extends MyFragment {

  static final String TAG = GaodeMapFragment.class.getSimpleName();

  private MapView mapView;

  AMap map;

  /**
   * Together with zoom 2 this is the camera used at first setup and after refreshData.
   */
  private LatLng defaultLatLng = new LatLng(0, 0);

  Marker locMarker;
  Marker animMarker;
  Marker startMarker;
  Marker endMarker;

  private Polyline trackLine;

  /**
   * This list is filled with nine frames in onCreateView. updateAnimMarker reads index 0, so it
   * must not run before the view is created.
   */
  private ArrayList<BitmapDescriptor> iconFrames = new ArrayList<BitmapDescriptor>();

  LatLng currentLatLng;

  // /////////////////////////////////////////////////////////////////////////////////////////////
  // private methods
  // /////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Shows or updates the animated location marker while online, hides it otherwise
   */
  private void updateAnimMarker(LatLng latLng) {
    // When online, this creates the marker, reuses it or replaces it. When offline, it only hides
    // it. A period of 2 cycles the frames while active; otherwise only the first frame is shown.
    if (super.isOnline()) {
      if (null == animMarker) {
        if (active) {
          animMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
              .position(latLng).icons(iconFrames).period(2));
        } else {
          animMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
              .position(latLng).icon(iconFrames.get(0)));
        }
      } else if (!AppUtils.isEmptyCollection(animMarker.getIcons())) {
        animMarker.setPosition(latLng);
        // The single icon and the frame list are both reset before one of them is set again, so
        // only one form is applied at a time.
        animMarker.setIcon(null);
        animMarker.setIcons(null);
        if (active) {
          animMarker.setIcons(iconFrames);
          animMarker.setPeriod(2);
        } else {
          animMarker.setIcon(iconFrames.get(0));
          animMarker.setPeriod(20);
        }
      } else {
        if (active) {
          animMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
              .position(latLng).icons(iconFrames).period(2));
        } else {
          animMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
              .position(latLng).icon(iconFrames.get(0)));
        }
      }
      animMarker.setVisible(true);
    } else {
      if (animMarker != null) {
        animMarker.setVisible(false);
      }
    }
  }

  /**
   * Listeners and UI settings are attached only once, while map is still null. That makes this
   * safe to call again from refreshData. mapView.onCreate must have run first.
   */
  private void initMap() {
    if (null != locMarker) {
      locMarker.hideInfoWindow();
    }
    if (null == map) {
      map = mapView.getMap();
      AppUtils.setMapLanguage(map);
      map.setOnMapClickListener(new GaodeMapClickListener(this));
      map.setInfoWindowAdapter(new GaodeInfoWindowAdapter(this));
      map.setOnMarkerClickListener(new GaodeMarkerClickListener(this));
      map.setOnMapTouchListener(new GaodeMapTouchListener(this));
      map.getUiSettings().setZoomControlsEnabled(false);
      map.getUiSettings().setMyLocationButtonEnabled(false);
      map.moveCamera(CameraUpdateFactory.changeLatLng(defaultLatLng));
      map.moveCamera(CameraUpdateFactory.zoomTo(2f));
    }
    if (TextUtils.isEmpty(imei)) {
    }
  }

  private void updateLocMarkerVisibility() {
    if (null != animMarker) {
      if (super.isOnline()) {
        animMarker.setVisible(true);
      } else {
        animMarker.setVisible(false);
      }
    }
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////
  // override methods
  // /////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void refreshData() {
    // Clearing currentLatLng makes showCurrentLocation do nothing until onLocationChanged sets a new
    // position. clearNeedsRefresh runs last, after the reset is done.
    currentLatLng = null;
    hideOverlays();
    map.moveCamera(CameraUpdateFactory.changeLatLng(defaultLatLng));
    map.moveCamera(CameraUpdateFactory.zoomTo(2f));
    loadUserInfo();
    initMap();
    clearNeedsRefresh();
  }

  @Override
  public void onLocationChanged(double latitude, double longitude) {
    currentLatLng = new LatLng(latitude, longitude);
  }

  @Override
  public void onAddressResolved(double latitude, double longitude,
      long timestamp, int type) {
    LatLng latLng = new LatLng(latitude, longitude);
    // The pattern uses the default locale. The timestamp is taken as epoch milliseconds.
    SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd        HH:mm");
    String time = dateFmt.format(timestamp);
    // 1 is the current location, 2 is the track start and 3 is the track end. Any other type only
    // logs.
    switch (type) {
      case 1: // current location marker
        if (null != locMarker) {
          locMarker.hideInfoWindow();
        }
        updateAnimMarker(latLng);
        // locMarker must already exist here. Only showCurrentLocation creates it.
        locMarker.setPosition(latLng);
        locMarker.setTitle(time);
        // The cache key joins the language with both coordinates, e.g. "en" + 39.9 + 116.4 gives
        // "en39.9116.4". A change of language therefore misses the cache.
        String key = new StringBuilder(Locale.getDefault().getLanguage())
            .append(latitude).append(longitude).toString();
        String snippet = super.addressCache.get(key);
        if (!TextUtils.isEmpty(snippet)) {
          snippet = String.format(
              activity.getResources().getString(R.string.address_format),
              snippet);
          locMarker.setSnippet(snippet);
        } else {
          // On a miss the info window is still shown. renderInfoWindow shows the progress bar
          // while the snippet is empty.
          locMarker.setSnippet(null);
          fetchAddress(latitude, longitude, timestamp, type);
        }
        locMarker.setIcon(BitmapDescriptorFactory.fromResource(statusIcon));
        locMarker.setDraggable(false);
        locMarker.showInfoWindow();
        locMarker.setVisible(true);
        // This toggles only animMarker by online state. locMarker stays visible.
        updateLocMarkerVisibility();
        break;
      case 2: // track start marker
        if (startMarker != null) {
          // Both track info windows are closed first, so at most one stays open. startMarker and
          // endMarker are created in onLocationsLoaded.
          startMarker.hideInfoWindow();
        }
        if (endMarker != null) {
          endMarker.hideInfoWindow();
        }
        startMarker.setPosition(latLng);
        startMarker.setTitle(time);
        key = new StringBuilder(Locale.getDefault().getLanguage())
            .append(latitude).append(longitude).toString();
        snippet = super.addressCache.get(key);
        if (!TextUtils.isEmpty(snippet)) {
          snippet = String.format(
              activity.getResources().getString(R.string.address_format),
              snippet);
          startMarker.setSnippet(snippet);
        } else {
          startMarker.setSnippet(null);
          fetchAddress(latitude, longitude, timestamp, type);
        }
        startMarker.showInfoWindow();
        startMarker.setVisible(true);
        break;
      case 3: // track end marker
        if (startMarker != null) {
          startMarker.hideInfoWindow();
        }
        if (endMarker != null) {
          endMarker.hideInfoWindow();
        }
        endMarker.setPosition(latLng);
        endMarker.setTitle(time);
        key = new StringBuilder(Locale.getDefault().getLanguage())
            .append(latitude).append(longitude).toString();
        snippet = super.addressCache.get(key);
        if (!TextUtils.isEmpty(snippet)) {
          snippet = String.format(
              activity.getResources().getString(R.string.address_format),
              snippet);
          endMarker.setSnippet(snippet);
        } else {
          endMarker.setSnippet(null);
          fetchAddress(latitude, longitude, timestamp, type);
        }
        endMarker.showInfoWindow();
        endMarker.setVisible(true);
        break;
    }
    Log.d(TAG, "Marker drawMarkers");
  }

  @Override
  public void onTimeTick(long timeInMillis) {
    // resumed is true after onCreateView, onStart and onResume and false after onPause. Ticks are
    // acted on only while the fragment is resumed.
    if (resumed) {
      updateOnlineStatus(timeInMillis);
      // After refreshData there is no position until the next fix, and nothing is shown.
      if (locMarker != null && currentLatLng != null) {
        updateAnimMarker(currentLatLng);
        locMarker.setIcon(BitmapDescriptorFactory
            .fromResource(statusIcon));
        locMarker.setVisible(true);
        updateLocMarkerVisibility();
      } else {
        Log.d(TAG, "updateIconStatus locMarker is null");
      }
    }
  }

  /**
   * Drops the marker onto endLatLng from 60 pixels above it with a bounce. new Handler() binds to
   * the calling thread's Looper, so call this on the UI thread. loading is cleared only if setup
   * throws.
   */
  public void animateTo(final LatLng endLatLng) {
    if (endLatLng != null) {
      loading = true;
      try {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        Point startPoint = proj.toScreenLocation(endLatLng);
        // Screen y grows downward, so -60 is above the target.
        startPoint.offset(0, -60);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final BounceInterpolator interpolator = new BounceInterpolator();
        handler.post(new MarkerMoveRunnable(this, start, interpolator,
            endLatLng, startLatLng, handler));
      } catch (Exception e) {
        loading = false;
      }
    }
  }

  /**
   * A null title shows as empty text. A null snippet shows the address_empty text.
   */
  public void renderInfoWindow(Marker marker, View view) {
    String title = marker.getTitle();
    TextView titleUi = ((TextView) view.findViewById(R.id.title));
    if (title != null) {
      titleUi.setText(title);
    } else {
      titleUi.setText("");
    }
    String snippet = marker.getSnippet();
    TextView addressUi = ((TextView) view.findViewById(R.id.snippet));
    if (snippet != null) {
      addressUi.setText(snippet);
    } else {
      addressUi.setText(activity.getResources().getString(
          R.string.address_empty));
    }
    ProgressBar progressBar = (ProgressBar) view
        .findViewById(R.id.progress_loading);
    // Both null and "" count as unresolved, so the spinner shows for either.
    if (TextUtils.isEmpty(snippet)) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onLocationsLoaded(List<UserLocation> locations) {
    // Results are ignored when empty, while a refresh is pending, or when the fragment is not
    // resumed.
    if (AppUtils.isEmptyCollection(locations) || needsRefresh
        || !resumed) {
      return;
    }
    hideOverlays();
    ArrayList<LatLng> pointList = new ArrayList<LatLng>();
    for (int i = 0; i < locations.size(); i++) {
      UserLocation aLoc = locations.get(i);
      // Raw coordinates are converted before plotting. GaodeTrackFrament plots its points
      // unconverted.
      double[] latLng = CoordinateConverter.convert(aLoc.getLatitude(),
          aLoc.getLongitude());
      pointList.add(new LatLng(latLng[0], latLng[1]));
    }
    // The first point's timestamp goes to trackStartTime and the last point's to trackEndTime.
    trackStartTime = locations.get(0).getTimestamp();
    trackEndTime = locations.get(locations.size() - 1).getTimestamp();
    LatLng endLatLng = pointList.get(pointList.size() - 1);
    // The camera ends at zoom 18, centred on the newest point.
    map.moveCamera(CameraUpdateFactory.zoomTo(18f));
    map.moveCamera(CameraUpdateFactory.changeLatLng(endLatLng));
    int width = activity.getResources().getInteger(R.integer.track_w);
    if (null == trackLine) {
      trackLine = map.addPolyline(new PolylineOptions().width(width)
          .color(activity.getResources().getColor(R.color.track_color))
          .visible(true).geodesic(true).addAll(pointList));
    } else {
      // The line is replaced rather than edited, so its point list always matches this result.
      trackLine.remove();
      trackLine = map.addPolyline(new PolylineOptions().width(width)
          .color(activity.getResources().getColor(R.color.track_color))
          .visible(true).geodesic(true).addAll(pointList));
    }
    // With a single location the start and end markers share one position.
    LatLng startLatLng = pointList.get(0);
    if (null == startMarker) {
      startMarker = map.addMarker(new MarkerOptions().position(startLatLng)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.startpoint))
          .draggable(false));
    } else {
      startMarker.setPosition(startLatLng);
    }
    if (null == endMarker) {
      endMarker = map.addMarker(new MarkerOptions().position(endLatLng)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.endpoint))
          .draggable(false));
    } else {
      endMarker.setPosition(endLatLng);
    }
    startMarker.setVisible(true);
    endMarker.setVisible(true);
    trackLine.setVisible(true);
  }

  @Override
  public void clearData() {
    if (null != locMarker) {
      locMarker.hideInfoWindow();
    }
    if (null != startMarker) {
      startMarker.hideInfoWindow();
    }
    if (null != endMarker) {
      endMarker.hideInfoWindow();
    }
  }

  @Override
  public void showCurrentLocation() {
    // This needs a known position and a resumed fragment. A pending refresh skips only the camera
    // move; the markers are still updated.
    if (null != currentLatLng && resumed) {
      hideOverlays();
      if (!needsRefresh) {
        map.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
        map.moveCamera(CameraUpdateFactory.zoomTo(18f));
      }
      updateAnimMarker(currentLatLng);
      // This is the only place locMarker is created.
      if (null == locMarker) {
        locMarker = map.addMarker(new MarkerOptions().position(currentLatLng)
            .icon(BitmapDescriptorFactory.fromResource(statusIcon))
            .draggable(false));
        Log.d(TAG, "showCurLocation locMarker is null");
      } else {
        locMarker.setPosition(currentLatLng);
        locMarker.setIcon(BitmapDescriptorFactory
            .fromResource(statusIcon));
      }
      locMarker.setVisible(true);
      updateLocMarkerVisibility();
    }
  }

  @Override
  public void resetViews() {
    hideOverlays();
  }

  @Override
  public void zoomIn() {
    // Steps one level in from the current zoom, e.g. 18 to 19.
    float zoom = map.getCameraPosition().zoom;
    map.moveCamera(CameraUpdateFactory.zoomTo(zoom + 1f));
  }

  @Override
  public void zoomOut() {
    // Steps one level out from the current zoom, e.g. 18 to 17.
    float zoom = map.getCameraPosition().zoom;
    map.moveCamera(CameraUpdateFactory.zoomTo(zoom - 1f));
  }

  /**
   * Overlays are hidden, not removed, so later calls reuse the same markers and line.
   */
  public void hideOverlays() {
    if (null != animMarker) {
      animMarker.setVisible(false);
    }
    if (null != locMarker) {
      locMarker.hideInfoWindow();
      locMarker.setVisible(false);
    }
    if (null != trackLine) {
      trackLine.setVisible(false);
    }
    if (null != startMarker) {
      startMarker.hideInfoWindow();
      startMarker.setVisible(false);
    }
    if (null != endMarker) {
      endMarker.hideInfoWindow();
      endMarker.setVisible(false);
    }
  }

  @Override
  public void animateToLocation() {
    // animateTo ignores a null currentLatLng, so nothing animates before the first fix.
    if (isOnline() && !needsRefresh && resumed) {
      animateTo(currentLatLng);
    }
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////
  // Fragment methods
  // /////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    resumed = true;
    // A view made again has a new MapView: its map is fetched anew and the old map's overlays are
    // dropped.
    map = null;
    locMarker = animMarker = startMarker = endMarker = null;
    trackLine = null;
    iconFrames.clear();
    View view = inflater.inflate(R.layout.gaode_map_layout, container, false);
    mapView = (MapView) view.findViewById(R.id.map);
    // MapView needs onCreate before initMap calls getMap.
    mapView.onCreate(savedInstanceState);
    loadUserInfo();
    initMap();
    // Frames are added in order 0 to 8. The animation plays them in list order.
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_0));
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_1));
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_2));
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_3));
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_4));
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_5));
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_6));
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_7));
    iconFrames.add(BitmapDescriptorFactory.fromResource(R.drawable.location_img_8));
    Log.d(TAG, "onCreateView");
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // MapView must receive each lifecycle call from its host.
    mapView.onDestroy();
    Log.d(TAG, "onDestroy");
  }

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();
    // This stops tick, load, refresh and timer work until the next resume.
    resumed = false;
    Log.d(TAG, "onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    if (null != locMarker) {
      locMarker.hideInfoWindow();
    }
    mapView.onResume();
    resumed = true;
    Log.d(TAG, "onResume");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets MapView store its own state in the same bundle.
    mapView.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    resumed = true;
    Log.d(TAG, "onStart");
  }
}
