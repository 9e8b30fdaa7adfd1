/*
 * Runs when the user confirms a deletion: shows a loading dialog tied to DeleteDismissListener and
 * sends the delete request for the entry at the stored adapter position, whose reply goes to
 * DeleteRequestHandler.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

import com.renrarix.cane.db.model.FamilyNumber;
import net.CaneApi;
import com.renrarix.cane.ui.view.LoadingDialog;

class DeleteOkClickListener implements DialogInterface.OnClickListener {
	final DeleteConfirmDialogListener owner;
    private final int position;
    private final String userName;
    DeleteOkClickListener(DeleteConfirmDialogListener dialogListener, int position, String userName){
    	owner = dialogListener;
        this.position = position;
        this.userName = userName;
    }
    public void onClick(DialogInterface dialog, int whichButton) {
		// Dismisses and drops any earlier loading dialog first, so only one is shown and
		// referenced by the activity.
		if(owner.activity.progressDialog != null){
			owner.activity.progressDialog.dismiss();
			owner.activity.progressDialog = null;
		}
		owner.activity.progressDialog = new LoadingDialog(owner.activity);
		owner.activity.progressDialog.setOnDismissListener(new DeleteDismissListener(this));
		owner.activity.progressDialog.show();
		// Reads the entry at click time; later steps reuse the same position, so it must still
		// index this entry.
		FamilyNumber number = owner.activity.adapter.getFamily(position);
	    String familyNumber = number.getFamilyNumber();
        CaneApi.delFamilyNumber(owner.activity, owner.activity.caneInfo.getImei(), userName, number.getFamilyNumber(), number.getContact(), new DeleteRequestHandler(this, familyNumber, position));
    }
}
