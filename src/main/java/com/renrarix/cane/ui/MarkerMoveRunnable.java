/*
 * Animates the location marker from a start position to a target, one frame per run. Each run
 * passes the time since startTime through the interpolator and places the marker at the blended
 * point. It then resets the marker's icon, redraws the map, and reposts itself on the given
 * handler until the animation ends, when the fragment's loading flag is cleared.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;

class MarkerMoveRunnable implements Runnable {

    final GaodeMapFragment fragment;

    private final Interpolator interpolator;

    private final LatLng targetLatLng;

    private final LatLng startLatLng;

    private final Handler handler;
    
    private final long startTime;

    MarkerMoveRunnable(GaodeMapFragment fragment,
            long startTime, Interpolator interpolator,
            LatLng targetLatLng, LatLng startLatLng, Handler handler) {
        this.fragment = fragment;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.targetLatLng = targetLatLng;
        this.startLatLng = startLatLng;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        // The animation lasts 1500 ms. At 750 ms the progress is 0.5, and with a linear
        // interpolator the marker sits halfway, so its latitude is 0.5 × target + 0.5 × start.
        float progress = elapsed / 1500.0F;
        float fraction = this.interpolator.getInterpolation(progress);
        double longitude = fraction * this.targetLatLng.longitude + (1.0F - fraction)
                * this.startLatLng.longitude;
        double latitude = fraction * this.targetLatLng.latitude + (1.0F - fraction)
                * this.startLatLng.latitude;
        LatLng position = new LatLng(latitude, longitude);
        this.fragment.locMarker.setPosition(position);
        this.fragment.locMarker
                .setIcon(BitmapDescriptorFactory
                        .fromResource(this.fragment.statusIcon));
        this.fragment.map.invalidate();
        // Frames repeat every 8 ms until the interpolated value reaches 1. Then loading is
        // cleared.
        if (fraction < 1.0D) {
            this.handler.postDelayed(this, 8);
        } else {
            this.fragment.loading = false;
        }
    }
}
