/*
 * Sets its style, loading layout and cancel rules in the constructor, so it can be shown at once.
 * Touches outside are ignored, leaving back or the caller's dismiss to close it.
 */
package com.renrarix.cane.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.renrarix.cane.R;

/**
 * Busy spinner shown while a request runs. Back cancels it, and a cancel ends in dismiss, so the
 * caller's OnDismissListener runs however it closes. dismiss() does nothing when it is not
 * showing.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.alert_dialog);
		setContentView(R.layout.loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
}
