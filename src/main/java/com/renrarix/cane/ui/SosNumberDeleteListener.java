/*
 * Rebuilds the activity's shared dialog builder and dialog on every call, wiring OK to the
 * delete-confirm listener and Cancel to a plain dismiss.
 */
package com.renrarix.cane.ui;

import android.app.AlertDialog;
import android.content.res.Resources;

import com.renrarix.cane.R;
import adapter.ValueCallback;

/**
 * Asks for confirmation before a delete of the number at the given adapter position, with the
 * given auth code.
 */
class SosNumberDeleteListener implements ValueCallback {

	final SosNumberListActivity activity;
	
	SosNumberDeleteListener(SosNumberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(int position, String authCode) {
		// Resets the poll retry counter, so each new delete gets the full 30 tries allowed in
		// SosNumberPollHandler.
		activity.retryCount = 0;
		
		// Drops the reference to any previous dialog without dismissing it; the new dialog
		// replaces it below.
		if (activity.dialog != null) {
			activity.dialog = null;
		}
		Resources res = activity.getResources();
		String text = res.getString(R.string.del_prompt);
		String title = res.getString(R.string.dialog_title);
		
		String okStr = res.getString(R.string.ok);
		String cancelStr = res.getString(R.string.cancel);
		
		activity.dialogBuilder = new AlertDialog.Builder(activity);
		activity.dialogBuilder.setMessage(text);
		activity.dialogBuilder.setTitle(title);
		activity.dialogBuilder.setPositiveButton(okStr, new SosNumberDeleteConfirmListener(this, position, authCode));
		activity.dialogBuilder.setNegativeButton(cancelStr, new DeleteDialogCancelListener(this));
		activity.dialog = activity.dialogBuilder.create();
		
		// A freshly created dialog is not showing yet, so this check passes here.
		if (!activity.dialog.isShowing()) {
			activity.dialog.show();
		}
	}

}
