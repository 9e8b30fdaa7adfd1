/*
 * Constructs a PreparingDialog with the green-light-off help string, so it shows that text with
 * OK.
 */
package com.renrarix.cane.ui.view;

import android.app.Activity;

import com.renrarix.cane.R;

/**
 * The bind guide's help for a cane whose green light is off, with a button that closes it.
 */
public class GreenLightOffDialog extends PreparingDialog {

	public GreenLightOffDialog(Activity activity) {
		super(activity, R.string.green_light_off_help);
	}
}
