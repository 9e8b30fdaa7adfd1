/*
 * Finishes a ConfirmDialog's animated close by calling superCancel when dismissedByCancel is set,
 * otherwise superDismiss, so Dialog's own close runs once.
 */
package com.renrarix.cane.ui.view;

class DialogDismissRunnable implements Runnable {
	final DialogHideAnimationListener listener;
	
	DialogDismissRunnable(DialogHideAnimationListener listener) {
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
