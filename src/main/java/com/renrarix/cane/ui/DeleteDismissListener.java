/*
 * When the delete loading dialog is dismissed, calls cancelTasks on the list activity, reached
 * through the OK listener's confirm listener.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class DeleteDismissListener implements DialogInterface.OnDismissListener{
   final DeleteOkClickListener owner;
   DeleteDismissListener(DeleteOkClickListener listener){
   	owner = listener;
   }
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.owner.activity.cancelTasks();
	}
   
}
