/*
 * Passes each change of the update dialog's checkbox to AppUtils.saveNoMore along with the stored
 * context, and logs the new state under UpdateDialog's tag.
 */
package com.renrarix.cane.ui.view;

import android.content.Context;
import android.util.Log;
import android.widget.CompoundButton;

import util.AppUtils;

class UpdateDialogCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final UpdateDialog dialog;
	private Context context;
	
	UpdateDialogCheckListener(UpdateDialog dialog,Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppUtils.saveNoMore(this.context, isChecked);
		Log.d(UpdateDialog.TAG, "OnCheckedChange isChecked : " + isChecked);
	}
	
}
