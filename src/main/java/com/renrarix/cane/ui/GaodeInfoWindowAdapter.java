/*
 * Supplies the info window views for markers on the map fragment. Both methods inflate
 * custom_info_contents and let the fragment fill it for the given marker. getInfoContents returns
 * the filled view, and getInfoWindow returns null.
 */
package com.renrarix.cane.ui;

import android.util.Log;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.renrarix.cane.R;

class GaodeInfoWindowAdapter implements AMap.InfoWindowAdapter {

    final GaodeMapFragment fragment;

    GaodeInfoWindowAdapter(GaodeMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated with no parent on every call, so no view is reused between
        // markers.
        View contentView = this.fragment.activity.getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        Log.d(GaodeMapFragment.TAG, "getInfoContents ");
        this.fragment.renderInfoWindow(marker,
                contentView);
        return contentView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View windowView = this.fragment.activity.getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        Log.d(GaodeMapFragment.TAG, "getInfoWindow ");
        this.fragment.renderInfoWindow(marker, windowView);
        return null;
    }
}
