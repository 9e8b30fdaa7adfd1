package com.renrarix.cane.ui;

import android.util.Log;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.renrarix.cane.R;

class GaodeInfoWindowAdapter implements AMap.InfoWindowAdapter {

    final GaodeMapFragment fragment;

    GaodeInfoWindowAdapter(GaodeMapFragment paramGaodeMapFragment) {
        this.fragment = paramGaodeMapFragment;
    }

    @Override
    public View getInfoContents(Marker paramMarker) {
        // A new view is inflated for each request, so nothing carries over between markers.
        View contentView = this.fragment.activity.getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        Log.d(GaodeMapFragment.TAG, "getInfoContents ");
        this.fragment.renderInfoWindow(paramMarker,
                contentView);
        return contentView;
    }

    @Override
    public View getInfoWindow(Marker paramMarker) {
        View windowView = this.fragment.activity.getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        Log.d(GaodeMapFragment.TAG, "getInfoWindow ");
        this.fragment.renderInfoWindow(paramMarker, windowView);
        // Returning null makes the map use its default frame around getInfoContents. The view
        // rendered above is not shown.
        return null;
    }
}
