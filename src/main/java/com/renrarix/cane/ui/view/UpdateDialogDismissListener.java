/*
 * On each dismissal of the update dialog, calls AppUtils.saveUpdateInfo with the stored context,
 * false and null, then logs the event under UpdateDialog's tag.
 */
package com.renrarix.cane.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import util.AppUtils;

class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {

	final UpdateDialog dialog;
	private Context context;
	
	UpdateDialogDismissListener(UpdateDialog dialog,Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppUtils.saveUpdateInfo(this.context, false,null);
		Log.d(UpdateDialog.TAG, "onDismiss");
	}

	
}
