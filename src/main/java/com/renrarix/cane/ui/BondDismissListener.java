/*
 * When the dialog it is attached to is dismissed, for whatever reason, it asks the bind activity
 * to reset its bind state.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

/**
 * 绑定等待对话框消失
 *
 */
class BondDismissListener implements DialogInterface.OnDismissListener {
	final BaseBondActivity activity;
	BondDismissListener(BaseBondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.resetBindState();
	}

}
