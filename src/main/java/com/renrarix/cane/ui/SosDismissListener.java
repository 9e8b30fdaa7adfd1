/*
 * Stops the SOS polling whenever the activity's wait dialog is dismissed, by calling the
 * activity's cancelTimers through the owning handler.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class SosDismissListener implements DialogInterface.OnDismissListener {

    final SosAdminPasswordHandler handler;

    SosDismissListener(SosAdminPasswordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.activity.cancelTimers();
    }

}
