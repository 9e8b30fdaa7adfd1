/*
 * Handles marker taps on the main map by asking the fragment to resolve the address of the tapped
 * point. The location and animated markers pass the current position and update time with kind 1.
 * The start and end markers pass their own position with the track start time and kind 2, or the
 * track end time and kind 3.
 */
package com.renrarix.cane.ui;

import android.util.Log;

import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.model.Marker;

class GaodeMarkerClickListener implements OnMarkerClickListener {

    final GaodeMapFragment fragment;

    GaodeMarkerClickListener(GaodeMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.d(GaodeMapFragment.TAG, "Marker onMarkerClick 1");
        if ((marker.equals(this.fragment.locMarker))
                || (marker.equals(this.fragment.animMarker)))
            this.fragment.onAddressResolved(
                    this.fragment.currentLatLng.latitude,
                    this.fragment.currentLatLng.longitude,
                    this.fragment.updateTime, 1);
        else if (marker.equals(this.fragment.startMarker))
            this.fragment.onAddressResolved(
                    this.fragment.startMarker.getPosition().latitude,
                    this.fragment.startMarker.getPosition().longitude,
                    this.fragment.trackStartTime, 2);
        else if (marker.equals(this.fragment.endMarker))
            this.fragment.onAddressResolved(
                    this.fragment.endMarker.getPosition().latitude,
                    this.fragment.endMarker.getPosition().longitude,
                    this.fragment.trackEndTime, 3);
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

}
