/*
 * Broadcast receiver bound to the family-number activity; its onReceive takes no action, so each
 * broadcast it gets is ignored.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FamilyNumberIdleReceiver extends BroadcastReceiver {

    final NewFamilyNumberActivity activity;

    FamilyNumberIdleReceiver(NewFamilyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
