/*
 * Dismiss listener set on the loading dialog during a delete: closing that dialog by any path
 * calls the list activity's stopPolling, reached through the confirm listener's owner.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {

	final SosNumberDeleteConfirmListener owner;
	
	DeleteDialogDismissListener(SosNumberDeleteConfirmListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.owner.activity.stopPolling();
	}

}
