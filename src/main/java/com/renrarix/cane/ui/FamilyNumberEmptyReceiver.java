/*
 * Broadcast receiver that keeps a reference to the family-number list activity; its onReceive
 * takes no action on any intent.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FamilyNumberEmptyReceiver extends BroadcastReceiver {
	final FamilyNumberListActivity activity;
    FamilyNumberEmptyReceiver(FamilyNumberListActivity act){
    	activity = act;
    }
	@Override
    public void onReceive(Context context, Intent intent) {
        
    }
	
}
