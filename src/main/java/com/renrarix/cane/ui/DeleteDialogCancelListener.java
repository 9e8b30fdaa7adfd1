/*
 * Negative-button handler for the SOS number delete prompt: it only dismisses the dialog, so
 * nothing is deleted and no request is sent.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnClickListener {

	final SosNumberDeleteListener owner;
	
	DeleteDialogCancelListener(SosNumberDeleteListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
