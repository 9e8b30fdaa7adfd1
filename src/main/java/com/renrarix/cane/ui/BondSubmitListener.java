/*
 * Resets bindState, the count of polling replies, to zero, then passes the trimmed cane number and
 * cane name to bindCane.
 */
package com.renrarix.cane.ui;

import android.view.View;

/**
 * 绑定提交点击
 *
 */
class BondSubmitListener implements View.OnClickListener {
	final BondActivity activity;
	BondSubmitListener(BondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bindState = 0;
		String caneNo = activity.caneNoEdit.getText().toString().trim();
		String caneName = activity.caneNameEdit.getText().toString().trim();
		activity.bindCane(caneNo, caneName);
	}

}
