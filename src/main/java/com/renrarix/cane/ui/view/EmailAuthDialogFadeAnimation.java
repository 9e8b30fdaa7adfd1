/*
 * Fades an EmailAuthDialog's window by writing one minus the animation progress into the window
 * alpha on each frame; at progress 0.25 the alpha is 0.75.
 */
package com.renrarix.cane.ui.view;

import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class EmailAuthDialogFadeAnimation extends Animation {
	final EmailAuthDialog dialog;
	
	EmailAuthDialogFadeAnimation(EmailAuthDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
		lp.alpha = 1 - interpolatedTime;
		this.dialog.getWindow().setAttributes(lp);
	}
}
