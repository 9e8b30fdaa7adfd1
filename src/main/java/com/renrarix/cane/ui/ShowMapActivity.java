/*
 * Shows the device's own position on an AMap 2D map, acting as both the map's LocationSource and
 * the listener for an AMapLocationClient. Once my-location is enabled, the map calls activate,
 * which creates and starts a high-accuracy client. Fixes arrive in onLocationChanged, which drops
 * a marker and recentres. onPause calls deactivate, which stops, destroys and nulls the client, so
 * a later activate builds a new one. Map clicks go to ShowMapClickListener and the back button to
 * ShowMapBackClickListener.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.widget.ImageButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.renrarix.cane.R;
import com.umeng.analytics.MobclickAgent;

import util.AppUtils;

public class ShowMapActivity extends BaseActivity implements AMapLocationListener, LocationSource
{
	private static final String TAG = ShowMapActivity.class.getSimpleName();

	private MapView mapView;

	private AMap aMap;

	/**
	 * Non-null only between activate and deactivate; onLocationChanged ignores fixes while it is
	 * null.
	 */
	private OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	private void initMap()
	{
		ShowMapBackClickListener clickListener = new ShowMapBackClickListener(this);

		ImageButton btn = (ImageButton) findViewById(R.id.back);
		btn.setOnClickListener(clickListener);

		// The map is fetched and set up once; a later call leaves the existing map alone.
		if (aMap == null)
		{
			aMap = mapView.getMap();
			AppUtils.setMapLanguage(aMap);
			aMap.getUiSettings().setCompassEnabled(true);

			setupMap();
		}
	}

	private void setupMap()
	{
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);

		aMap.setOnMapClickListener(new ShowMapClickListener(this));
	}

	@Override
	public void activate(OnLocationChangedListener listener)
	{
		locationChangedListener = listener;
		// The client is built only when none exists, so a repeated activate only replaces the
		// listener and never starts a second client.
		if (locationClient == null)
		{
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();

			locationClient.setLocationListener(this);
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate()
	{
		// Clearing the listener first means a fix delivered during shutdown is ignored.
		locationChangedListener = null;

		if (locationClient != null)
		{
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// Nulled so the next activate creates and starts a fresh client instead of reusing a
		// destroyed one.
		locationClient = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_map);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		initMap();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location)
	{
		// Each fix adds another marker and recentres at zoom 18; earlier markers are not removed
		// here. A failed fix (a non-zero error code) moves nothing.
		if (locationChangedListener != null && location != null && location.getErrorCode() == 0)
		{
			LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());

			MarkerOptions options = new MarkerOptions()
					.position(pos)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
					.draggable(false);

			aMap.addMarker(options);

			aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();

		// Location updates stop whenever the screen is paused, not only when it is destroyed.
		deactivate();

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
