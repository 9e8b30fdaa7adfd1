/*
 * Starts a family-number deletion when a PwdSubmitListener submit arrives: it builds an
 * AlertDialog asking for confirmation, wires its OK button to DeleteOkClickListener with the row
 * position and user name, and wires its cancel button to DeleteCancelClickListener.
 */
package com.renrarix.cane.ui;

import android.app.AlertDialog;

import com.renrarix.cane.R;
import adapter.PwdSubmitListener;

class DeleteConfirmDialogListener implements PwdSubmitListener {
	final FamilyNumberListActivity activity;

	DeleteConfirmDialogListener(FamilyNumberListActivity act) {
		activity = act;
	}

	@Override
	public void submit(int position, String userName) {
		// Resets the poll counter that PollResponseHandler compares with 30, so each deletion
		// starts with a fresh allowance of unconfirmed polls.
		activity.retryCount = 0;
    	if(activity.dialog != null)
    		activity.dialog = null;
    	String promptInfo = activity.getResources().getString(R.string.del_prompt);
    	String dialogTitle = activity.getResources().getString(R.string.dialog_title);
    	String okButtonText = activity.getResources().getString(R.string.ok);
    	String cancelButtonText = activity.getResources().getString(R.string.cancel);
        activity.dialogBuilder = new AlertDialog.Builder(activity);
        activity.dialogBuilder.setMessage(promptInfo);
        activity.dialogBuilder.setTitle(dialogTitle);
        activity.dialogBuilder.setPositiveButton(okButtonText, new DeleteOkClickListener(this, position, userName));
        activity.dialogBuilder.setNegativeButton(cancelButtonText, new DeleteCancelClickListener(this));
        activity.dialog = activity.dialogBuilder.create();
        // A dialog fresh from create() is not yet showing, so show() runs here.
        if (!activity.dialog.isShowing()) {
        	activity.dialog.show();
        }
	}
	
}
