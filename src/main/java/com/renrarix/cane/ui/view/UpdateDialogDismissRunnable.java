/*
 * Completes an UpdateDialog close after its hide animation by calling superCancel when
 * dismissedByCancel is set, otherwise superDismiss.
 */
package com.renrarix.cane.ui.view;

class UpdateDialogDismissRunnable implements Runnable {
	final UpdateDialogHideListener listener;
	
	UpdateDialogDismissRunnable(UpdateDialogHideListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (this.listener.dialog.dismissedByCancel) {
			this.listener.dialog.superCancel();
			return ;
		}
		this.listener.dialog.superDismiss();
	}
}
