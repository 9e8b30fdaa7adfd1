/*
 * Runs when the delete prompt is confirmed: it puts up a fresh loading dialog and asks the server
 * to delete the SOS number at the stored adapter position, passing the auth code.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

import com.renrarix.cane.db.model.SosNumber;
import net.CaneApi;
import com.renrarix.cane.ui.view.LoadingDialog;

class SosNumberDeleteConfirmListener implements DialogInterface.OnClickListener {

	final SosNumberDeleteListener owner;
	
	private final String authCode;
	private final int position;
	
	SosNumberDeleteConfirmListener(SosNumberDeleteListener owner, int position, String authCode) {
		this.owner = owner;
		
		this.position = position;
		this.authCode = authCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any earlier loading dialog is closed first, so only one is on screen; the new one's
		// dismiss listener stops polling.
		if (owner.activity.loadingDialog != null) {
			owner.activity.loadingDialog.dismiss();
			owner.activity.loadingDialog = null;
		}
		owner.activity.loadingDialog = new LoadingDialog(owner.activity);
		
		owner.activity.loadingDialog.setOnDismissListener(new DeleteDialogDismissListener(this));
		owner.activity.loadingDialog.show();
		
		// The item is read at confirm time, so the position must still index the adapter's list.
		SosNumber item = owner.activity.adapter.getSosNumber(position);
		final String snum = item.getSosNumber();
		CaneApi.delSosNumber(owner.activity, owner.activity.caneInfo.getImei(), authCode, item.getSosNumber(), item.getContact(),
				new SosNumberDeleteHandler(this, snum, position));
	}

}
