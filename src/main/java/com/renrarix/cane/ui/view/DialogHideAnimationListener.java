/*
 * When the ConfirmDialog's hide animation ends, hides its content view and posts a
 * DialogDismissRunnable to that view, so the actual close runs on a later UI-thread pass, after
 * this callback returns.
 */
package com.renrarix.cane.ui.view;

import android.view.View;
import android.view.animation.Animation;

class DialogHideAnimationListener implements Animation.AnimationListener {
	final ConfirmDialog dialog;
	
	DialogHideAnimationListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.dialog.contentView.setVisibility(View.GONE);
		this.dialog.contentView.post(new DialogDismissRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
