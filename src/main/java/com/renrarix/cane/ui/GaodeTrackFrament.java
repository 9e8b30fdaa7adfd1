/*
 * Shows one stored track on its own AMap map. onCreateView fetches the map, configures it and
 * calls drawTrack with the trackInfo held by the parent class. drawTrack turns the track's points
 * into a polyline with start and end markers, then centres the camera on the last point at zoom
 * 18. Points are drawn as stored, without conversion. The lifecycle callbacks forward to the
 * MapView.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneTrackInfo;
import com.renrarix.cane.db.model.UserLocation;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

public class GaodeTrackFrament extends TrackFragment {

  private static final String TAG = GaodeTrackFrament.class.getSimpleName();

  private MapView mapView;

  private AMap map;

  /**
   * Hides the built-in buttons but turns on the my-location layer. Marker clicks go to a listener
   * bound to this fragment.
   */
  private void configureMap() {
    map.getUiSettings().setMyLocationButtonEnabled(false);
    map.getUiSettings().setZoomControlsEnabled(false);
    map.setMyLocationEnabled(true);
    map.setOnMarkerClickListener(new GaodeTrackMarkerClickListener(this));
  }

  private void drawTrack(CaneTrackInfo info) {
    List<UserLocation> locations = info.getUserLocations();
    // At least two points are needed for a line, so empty, null or single-point tracks leave the
    // map untouched.
    if (AppUtils.isEmptyCollection(locations) || 2 > locations.size()) {
      return;
    }
    // Clears anything drawn before, so redrawing does not stack overlays.
    map.clear();
    map.moveCamera(CameraUpdateFactory.zoomTo(18f));
    ArrayList<LatLng> pointList = new ArrayList<LatLng>();
    for (int i = 0; i < locations.size(); i++) {
      UserLocation aLoc = locations.get(i);
      pointList.add(new LatLng(aLoc.getLatitude(), aLoc.getLongitude()));
    }
    int width = activity.getResources().getInteger(R.integer.track_w);
    map.addPolyline(new PolylineOptions().width(width).color(getResources().getColor(R.color.track_color)).visible(true)
        .geodesic(true).addAll(pointList));
    LatLng startPoint = pointList.get(0);
    map.addMarker(new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.startpoint))
        .draggable(false));
    LatLng endPoint = pointList.get(pointList.size() - 1);
    map.addMarker(new MarkerOptions().position(endPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.endpoint))
        .draggable(false));
    map.moveCamera(CameraUpdateFactory.changeLatLng(endPoint));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.gaode_map_layout, container, false);
    mapView = (MapView) view.findViewById(R.id.map);
    mapView.onCreate(savedInstanceState);
    map = mapView.getMap();
    AppUtils.setMapLanguage(map);
    map.getUiSettings().setCompassEnabled(false);
    configureMap();
    drawTrack(trackInfo);
    Log.d(TAG, "onCreateView");
    return view;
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

  /**
   * The track is handed to the parent class, which onCreateView reads as trackInfo.
   */
  public GaodeTrackFrament(CaneTrackInfo trackInfo) {
    super(trackInfo);
  }

  public GaodeTrackFrament() {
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
