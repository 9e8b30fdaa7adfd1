/*
 * Consumes every marker tap on the track map. Returning true marks the click as handled, so the
 * map's default marker behavior does not run.
 */
package com.renrarix.cane.ui;

import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.model.Marker;

class GaodeTrackMarkerClickListener implements OnMarkerClickListener {

    final GaodeTrackFrament fragment;

    GaodeTrackMarkerClickListener(GaodeTrackFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

}
