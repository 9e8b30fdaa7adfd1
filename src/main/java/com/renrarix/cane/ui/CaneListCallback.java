/*
 * Implements CaneListListener for CaneListActivity, keeping a reference to that activity and
 * declaring no methods of its own.
 */
package com.renrarix.cane.ui;

import adapter.CaneListListener;

class CaneListCallback implements CaneListListener {
	final CaneListActivity activity;

	CaneListCallback(CaneListActivity activity) {
		this.activity = activity;
	}
}
