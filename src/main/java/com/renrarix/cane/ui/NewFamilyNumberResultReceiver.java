/*
 * getResultCode returns the code set by the sender's PendingIntent or by an ordered broadcast. The
 * activity reference is kept but never read in this class.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the activity it was built for. onReceive returns for every result code.
 */
class NewFamilyNumberResultReceiver extends BroadcastReceiver {

    final NewFamilyNumberActivity activity;

    NewFamilyNumberResultReceiver(NewFamilyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            default:
                return;
        }
    }

}
