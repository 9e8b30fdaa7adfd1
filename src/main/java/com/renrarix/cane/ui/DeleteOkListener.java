/*
 * Confirm button of the fence-delete dialog. It deletes the chosen fence from local storage
 * through GeoFenceDao, then reloads the list through onRefresh.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

import com.renrarix.cane.db.model.GeoFence;

import db.GeoFenceDao;

class DeleteOkListener implements DialogInterface.OnClickListener {

    final FenceDeleteConfirmer owner;

    private final int position;

    DeleteOkListener(FenceDeleteConfirmer owner,
            int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fence is looked up by position when OK is tapped, so whatever the adapter holds at
        // that position at that moment is deleted.
        GeoFence fence = this.owner.activity.adapter
                .getFence(this.position);
        new GeoFenceDao(this.owner.activity).deleteGeoFence(fence);
        this.owner.activity.onRefresh();
    }
}
