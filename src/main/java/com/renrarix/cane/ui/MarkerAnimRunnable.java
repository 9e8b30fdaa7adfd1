package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * 标记动态变换任务类
 * 
 */
class MarkerAnimRunnable implements Runnable {

	/** 地图界面引用 */
	final GoogleMapFragment fragment;
	/** 任务启动时间 */
	private final long startTime;
	/** 插值器 */
	private final Interpolator interpolator;
	/** 最终结束位置 */
	private final LatLng targetPosition;
	/** 初始位置 */
	private final LatLng startPosition;
	/** 处理器 */
	private final Handler handler;

	/**
	 * 带参数的构造函数
	 * 
	 * @param fragment
	 *            地图界面
	 * @param startTime
	 *            任务启动时间
	 * @param interpolator
	 *            插值器
	 * @param targetPosition
	 *            最终结束位置
	 * @param startPosition
	 *            初始位置
	 * @param handler
	 *            处理器
	 */
	MarkerAnimRunnable(GoogleMapFragment fragment, long startTime,
			Interpolator interpolator, LatLng targetPosition,
			LatLng startPosition, Handler handler) {
		this.fragment = fragment;
		this.startTime = startTime;
		this.interpolator = interpolator;
		this.targetPosition = targetPosition;
		this.startPosition = startPosition;
		this.handler = handler;
	}

	/**
	 * Moves locationMarker over 1500 ms. It reposts every 8 ms until the interpolated value
	 * reaches 1, then clears loading.
	 */
	@Override
	public void run() {
		long elapsed = SystemClock.uptimeMillis() - startTime;
		// Progress fraction: 750 ms elapsed gives t = 0.5.
		float t = elapsed / 1500f;
		float v = interpolator.getInterpolation(t);

		// Blends the two positions by v; with v = 0.5 the marker sits midway between them.
		double currentLng = (v * targetPosition.longitude)
				+ (1 - v) * startPosition.longitude;
		double currentLat = (v * targetPosition.latitude)
				+ (1 - v) * startPosition.latitude;
		LatLng newPosition = new LatLng(currentLat, currentLng);

		fragment.locationMarker.setPosition(newPosition);
		// The icon is reset from statusIcon on every frame.
		fragment.locationMarker.setIcon(BitmapDescriptorFactory
				.fromResource(fragment.statusIcon));
		if (v < 1.0) {
			// Post again 8ms later.
			handler.postDelayed(this, 8);
		} else {
			fragment.loading = false;
		}
	}

}
