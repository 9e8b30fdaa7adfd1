/*
 * Shows one geofence, passed as the "geoFence" extra, as a marker and a filled circle on an AMap
 * 2D map. onCreate hands saved state to the MapView first, and the other lifecycle methods forward
 * their calls to it as well. initMap obtains the map once and calls drawFence, which centres the
 * camera on the fence at zoom 18 and picks the circle colour from the fence type.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.widget.ImageButton;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.GeoFence;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import util.AppUtils;

/**
 * 地理围栏显示
 */
public class ShowFenceActivity extends BaseActivity
{
	private static final String TAG = ShowFenceActivity.class.getSimpleName();

	private MapView mapView;
	private GeoFence geoFence;

	/**
	 * Null until initMap runs; the null check there keeps the fence from being drawn twice.
	 */
	private AMap aMap;

	private void initMap()
	{
		ShowFenceClickListener clickListener = new ShowFenceClickListener(this);

		ImageButton btn = (ImageButton) findViewById(R.id.back);
		btn.setOnClickListener(clickListener);

		if (aMap == null)
		{
			aMap = mapView.getMap();
			AppUtils.setMapLanguage(aMap);
			aMap.getUiSettings().setCompassEnabled(true);

			drawFence();
		}
	}

	private void drawFence()
	{
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);

		LatLng pos = new LatLng(geoFence.getLatitude(), geoFence.getLongitude());

		MarkerOptions options = new MarkerOptions()
				.position(pos)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
				.draggable(false);
		aMap.addMarker(options);

		// Two separate camera moves: first centre on the fence, then set zoom 18.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

		double radius = geoFence.getRadius();

		CircleOptions circleOptions = new CircleOptions();
		// Fence type 1 uses the safe colour for both fill and stroke. Any other type, such as 0 or
		// 2, uses the dangerous colour.
		if (1 == geoFence.getFenceType())
		{
			circleOptions.center(pos).radius(radius).fillColor(getResources().getColor(R.color.geofence_safe_color)).strokeColor(getResources().getColor(R.color.geofence_safe_color));
		}
		else
		{
			circleOptions.center(pos).radius(radius).fillColor(getResources().getColor(R.color.geofence_dangerous_color)).strokeColor(getResources().getColor(R.color.geofence_dangerous_color));
		}

		aMap.addCircle(circleOptions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_show_fence);

		mapView = (MapView) findViewById(R.id.map);
		// This runs before the extra is checked, so onDestroy can still call mapView.onDestroy
		// when the screen closes early.
		mapView.onCreate(savedInstanceState);

		Serializable param = getIntent().getSerializableExtra("geoFence");
		// A missing extra closes the screen before initMap, leaving aMap null.
		if (param == null)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;
		}

		geoFence = (GeoFence) param;

		initMap();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();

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
