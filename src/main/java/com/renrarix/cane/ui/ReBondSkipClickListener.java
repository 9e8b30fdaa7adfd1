/*
 * Adds nothing to SkipClickListener; it compiles only because ReBondActivity is a
 * BaseBondActivity.
 */
package com.renrarix.cane.ui;

/**
 * Skips rebinding the same way the bind screen's skip button does.
 */
class ReBondSkipClickListener extends SkipClickListener {

	ReBondSkipClickListener(ReBondActivity activity) {
		super(activity);
	}
}
