/*
 * When an EmailAuthDialog's hide animation ends, sets its content view to GONE and posts
 * EmailAuthDialogDismissRunnable to that view, so the dialog closes on a later UI-thread pass.
 */
package com.renrarix.cane.ui.view;

import android.view.View;
import android.view.animation.Animation;

class EmailAuthDialogHideListener implements Animation.AnimationListener {
	final EmailAuthDialog dialog;
	
	EmailAuthDialogHideListener(EmailAuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.dialog.contentView.setVisibility(View.GONE);
		this.dialog.contentView.post(new EmailAuthDialogDismissRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
