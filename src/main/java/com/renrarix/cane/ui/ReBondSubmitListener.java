/*
 * Resets bindState to 0, then passes the trimmed cane number and cane name from the two input
 * fields to ReBondActivity.bindCane.
 */
package com.renrarix.cane.ui;

import android.view.View;

class ReBondSubmitListener implements View.OnClickListener {

	final ReBondActivity activity;
	
	ReBondSubmitListener(ReBondActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.bindState = 0;
		final String caneNo = activity.caneNoEdt.getText().toString().trim();
		final String caneName = activity.caneNameEdt.getText().toString().trim();
		activity.bindCane(caneNo, caneName);
	}
}
