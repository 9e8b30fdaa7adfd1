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
	/** 初始位置 */
	private final LatLng startPosition;
	/** 最终结束位置 */
	private final LatLng endPosition;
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
	 * @param startPosition
	 *            初始位置
	 * @param endPosition
	 *            最终结束位置
	 * @param handler
	 *            处理器
	 */
	MarkerAnimRunnable(GoogleMapFragment fragment, long startTime,
			Interpolator interpolator, LatLng startPosition,
			LatLng endPosition, Handler handler) {
		this.fragment = fragment;
		this.startTime = startTime;
		this.interpolator = interpolator;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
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
		double currentLng = (v * startPosition.longitude)
				+ (1 - v) * endPosition.longitude;
		double currentLat = (v * startPosition.latitude)
				+ (1 - v) * endPosition.latitude;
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
