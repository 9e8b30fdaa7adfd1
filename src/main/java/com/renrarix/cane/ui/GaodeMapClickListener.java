/*
 * On a tap on the map, closes any open info window on the location, start and end markers and
 * notifies the fragment's listener. Each marker and the listener is checked first because any of
 * them can be null.
 */
package com.renrarix.cane.ui;

import android.util.Log;

import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.model.LatLng;

class GaodeMapClickListener implements OnMapClickListener {

    final GaodeMapFragment fragment;

    GaodeMapClickListener(GaodeMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (this.fragment.locMarker != null)
            this.fragment.locMarker.hideInfoWindow();
        if (this.fragment.startMarker != null)
            this.fragment.startMarker.hideInfoWindow();
        if (this.fragment.endMarker != null)
            this.fragment.endMarker.hideInfoWindow();
        if (this.fragment.listener != null)
            this.fragment.listener.onMapClicked();
        Log.d(GaodeMapFragment.TAG, "OnMapClick isTouch : "
                + this.fragment.needsRefresh);
    }
}
