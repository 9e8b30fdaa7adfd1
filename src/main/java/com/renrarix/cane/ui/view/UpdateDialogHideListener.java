/*
 * When an UpdateDialog's hide animation ends, sets its content view to GONE and posts
 * UpdateDialogDismissRunnable to that view, so the dialog closes on a later UI-thread pass.
 */
package com.renrarix.cane.ui.view;

import android.view.View;
import android.view.animation.Animation;

class UpdateDialogHideListener implements Animation.AnimationListener {
	final UpdateDialog dialog;
	
	UpdateDialogHideListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.dialog.contentView.setVisibility(View.GONE);
		this.dialog.contentView.post(new UpdateDialogDismissRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
