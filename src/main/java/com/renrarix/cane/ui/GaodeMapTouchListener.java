/*
 * Marks the fragment as needing a refresh whenever the map is touched, but only once a current
 * position exists. Nothing here clears the flag again.
 */
package com.renrarix.cane.ui;

import android.util.Log;
import android.view.MotionEvent;

import com.amap.api.maps2d.AMap.OnMapTouchListener;

class GaodeMapTouchListener implements OnMapTouchListener {

    final GaodeMapFragment fragment;

    GaodeMapTouchListener(GaodeMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (this.fragment.currentLatLng != null)
            this.fragment.needsRefresh = true;
        Log.d(GaodeMapFragment.TAG, "isTouch : " + this.fragment.needsRefresh);
    }
}
