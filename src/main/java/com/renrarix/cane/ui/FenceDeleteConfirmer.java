package com.renrarix.cane.ui;

import android.app.AlertDialog;

import com.renrarix.cane.R;

import adapter.FenceDeleteListener;

/**
 * Asks for confirmation before a fence is deleted. The dialog is kept on the activity.
 */
class FenceDeleteConfirmer implements FenceDeleteListener {

    final FenceListActivity activity;

    FenceDeleteConfirmer(FenceListActivity paramFenceListActivity) {
        this.activity = paramFenceListActivity;
    }

    @Override
    public void onDelete(int paramInt) {
        // rebuilt so the confirm button deletes the item just chosen
        if (this.activity.dialog == null
                || !this.activity.dialog.isShowing()) {
            String str1 = this.activity.getResources().getString(
                    R.string.del_prompt);
            String str2 = this.activity.getResources().getString(
                    R.string.dialog_title);
            String str3 = this.activity.getResources().getString(R.string.ok);
            String str4 = this.activity.getResources()
                    .getString(R.string.cancel);
            this.activity.dialogBuilder = new AlertDialog.Builder(
                    this.activity);
            this.activity.dialogBuilder.setMessage(str1);
            this.activity.dialogBuilder.setTitle(str2);
            this.activity.dialogBuilder.setPositiveButton(str3,
                    new DeleteOkListener(this, paramInt));
            this.activity.dialogBuilder.setNegativeButton(str4,
                    new DeleteCancelListener(this));
            this.activity.dialog = this.activity.dialogBuilder.create();
        }
        // While the dialog is showing, another delete request neither rebuilds it nor changes
        // which item confirm deletes.
        if (!this.activity.dialog.isShowing())
            this.activity.dialog.show();
    }
}
