package com.renrarix.cane.ui;

import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.model.Marker;

class GaodeTrackMarkerClickListener implements OnMarkerClickListener {

    final GaodeTrackFrament fragment;

    GaodeTrackMarkerClickListener(GaodeTrackFrament paramGaodeTrackFrament) {
        this.fragment = paramGaodeTrackFrament;
    }

    @Override
    public boolean onMarkerClick(Marker paramMarker) {
        // Returning true consumes the click, so track markers open no info window.
        return true;
    }

}
