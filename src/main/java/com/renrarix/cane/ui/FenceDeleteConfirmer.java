/*
 * Asks for confirmation before a fence is deleted from the list screen. A request with no open
 * dialog builds a fresh AlertDialog. Its OK button deletes the fence at the requested position,
 * and its cancel button only closes. The builder and dialog are stored on the activity so a later
 * request can tell whether a dialog is already open.
 */
package com.renrarix.cane.ui;

import android.app.AlertDialog;

import com.renrarix.cane.R;

import adapter.FenceDeleteListener;

class FenceDeleteConfirmer implements FenceDeleteListener {

    final FenceListActivity activity;

    FenceDeleteConfirmer(FenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        // rebuilt so the confirm button deletes the item just chosen
        if (this.activity.dialog == null
                || !this.activity.dialog.isShowing()) {
            String promptInfo = this.activity.getResources().getString(
                    R.string.del_prompt);
            String dialogTitle = this.activity.getResources().getString(
                    R.string.dialog_title);
            String okButtonText = this.activity.getResources().getString(R.string.ok);
            String cancelButtonText = this.activity.getResources()
                    .getString(R.string.cancel);
            this.activity.dialogBuilder = new AlertDialog.Builder(
                    this.activity);
            this.activity.dialogBuilder.setMessage(promptInfo);
            this.activity.dialogBuilder.setTitle(dialogTitle);
            this.activity.dialogBuilder.setPositiveButton(okButtonText,
                    new DeleteOkListener(this, position));
            this.activity.dialogBuilder.setNegativeButton(cancelButtonText,
                    new DeleteCancelListener(this));
            this.activity.dialog = this.activity.dialogBuilder.create();
        }
        // If a dialog is already showing, a second delete request neither rebuilds it nor shows it
        // again. The first position stays the one that OK deletes.
        if (!this.activity.dialog.isShowing())
            this.activity.dialog.show();
    }
}
