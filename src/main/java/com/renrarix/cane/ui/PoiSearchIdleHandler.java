/*
 * Hands every message to the base Handler and acts on none of them, since its switch has no cases.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

class PoiSearchIdleHandler extends Handler {

	final PoiSearchActivity activity;
	
	PoiSearchIdleHandler(PoiSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		
		}
	}
}
