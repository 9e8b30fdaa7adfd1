package com.renrarix.cane.ui;

import android.content.DialogInterface;

import com.renrarix.cane.db.model.GeoFence;

import db.GeoFenceDao;

class DeleteOkListener implements DialogInterface.OnClickListener {

    final FenceDeleteConfirmer owner;

    private final int position;

    DeleteOkListener(FenceDeleteConfirmer paramFenceDeleteConfirmer,
            int paramInt) {
        this.owner = paramFenceDeleteConfirmer;
        this.position = paramInt;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The fence is looked up by position when confirm is pressed and removed from the
        // database. onRefresh then reloads the list.
        GeoFence localGeoFence = this.owner.activity.adapter
                .getFence(this.position);
        new GeoFenceDao(this.owner.activity).deleteGeoFence(localGeoFence);
        this.owner.activity.onRefresh();
    }
}
