/*
 * Broadcast receiver holding the list activity. onReceive switches on the broadcast result code,
 * but its only branch is default, so no code leads to any action.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FamilyNumberResultReceiver extends BroadcastReceiver {
	final FamilyNumberListActivity activity;
    FamilyNumberResultReceiver(FamilyNumberListActivity act){
    	activity = act;
    }
	@Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
	        default:
	            break;
        }
    }
	
}
