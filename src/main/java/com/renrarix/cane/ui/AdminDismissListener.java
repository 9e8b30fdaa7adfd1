/*
 * Stops the add-number polling whenever the activity's wait dialog is dismissed, by calling the
 * activity's cancelTimers through the owning handler.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class AdminDismissListener implements DialogInterface.OnDismissListener {

    final AdminPasswordHandler handler;

    AdminDismissListener(AdminPasswordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.activity.cancelTimers();
    }

}
