/*
 * Negative-button handler for the delete confirmation dialog: pressing it only dismisses the
 * dialog, so nothing is deleted.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class DeleteCancelClickListener implements DialogInterface.OnClickListener {

	final DeleteConfirmDialogListener owner;

	DeleteCancelClickListener(DeleteConfirmDialogListener listener) {
		owner = listener;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
