package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;

/**
 * One frame of the location marker animation. It reposts itself on the given handler.
 */
class MarkerMoveRunnable implements Runnable {

    final GaodeMapFragment fragment;

    private final Interpolator interpolator;

    private final LatLng fromLatLng;

    private final LatLng toLatLng;

    private final Handler handler;
    
    private final long startTime;

    MarkerMoveRunnable(GaodeMapFragment paramGaodeMapFragment,
            long paramLong, Interpolator paramInterpolator,
            LatLng paramLatLng1, LatLng paramLatLng2, Handler paramHandler) {
        this.fragment = paramGaodeMapFragment;
        this.startTime = paramLong;
        this.interpolator = paramInterpolator;
        this.fromLatLng = paramLatLng1;
        this.toLatLng = paramLatLng2;
        this.handler = paramHandler;
    }

    @Override
    public void run() {
        // Progress is elapsed time over 1500 ms. At 750 ms it is 0.5, which a linear interpolator
        // leaves at 0.5.
        long l = SystemClock.uptimeMillis() - this.startTime;
        float f1 = 1500.0F;
        float f2 = (float) l / f1;
        float f3 = this.interpolator.getInterpolation(f2);
        double d1 = f3 * this.fromLatLng.longitude + (1.0F - f3)
                * this.toLatLng.longitude;
        double d2 = f3 * this.fromLatLng.latitude + (1.0F - f3)
                * this.toLatLng.latitude;
        LatLng localLatLng = new LatLng(d2, d1);
        this.fragment.locMarker.setPosition(localLatLng);
        this.fragment.locMarker
                .setIcon(BitmapDescriptorFactory
                        .fromResource(this.fragment.statusIcon));
        this.fragment.map.invalidate();
        // Frames repeat every 8 ms until the interpolated value reaches 1. Then loading is
        // cleared.
        if (f3 < 1.0D) {
            long animDalay = 8;
            this.handler.postDelayed(this, animDalay);
        } else {
            this.fragment.loading = false;
        }
    }
}
