package com.renrarix.cane.ui;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final FenceDeleteConfirmer owner;

    DeleteCancelListener(FenceDeleteConfirmer paramFenceDeleteConfirmer) {
        this.owner = paramFenceDeleteConfirmer;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Only dismisses. The next delete request builds a fresh dialog.
        paramDialogInterface.dismiss();
    }
}
