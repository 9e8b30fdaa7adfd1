/*
 * Cancel button of the fence-delete confirmation. It only closes the dialog, so no fence is
 * removed.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final FenceDeleteConfirmer owner;

    DeleteCancelListener(FenceDeleteConfirmer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
