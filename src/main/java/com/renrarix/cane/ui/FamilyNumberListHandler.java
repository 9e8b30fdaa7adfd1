/*
 * Dispatches messages from the list screen's network handlers and tasks by their what code,
 * updating the adapter, the refresh spinner and toasts. Every message first dismisses the current
 * loading dialog, so codes with no case, such as -1 or 0, only close it.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.FamilyNumber;
import net.CaneApi;
import util.AppUtils;

import java.util.ArrayList;

class FamilyNumberListHandler extends Handler {
	final FamilyNumberListActivity activity;
    FamilyNumberListHandler(FamilyNumberListActivity act){
    	activity = act;
    }
	@SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
    	if(activity.progressDialog != null)
    		activity.progressDialog.dismiss();
    	
    	switch(msg.what){
    	case 275: {
    		// Cases 275 (server data) and 272 (data loaded from the local database) both replace
    		// the adapter's list and stop the refresh spinner.
    		ArrayList<FamilyNumber> numbers = (ArrayList<FamilyNumber>)msg.obj;
    		activity.adapter.setFamilyList(numbers);
    		activity.refreshLayout.setRefreshing(false);
    	} break;
    	case 276: {
    		AppUtils.showToastResId(activity, R.string.operate_fail);
    	} break;
    	case 277: {
    		activity.refreshLayout.setRefreshing(false);
    		AppUtils.showToastResId(activity, R.string.network_error);
    	} break;
    	case 278: {
    		AppUtils.showToastResId(activity, R.string.network_error);
    	} break;
    	case 279: {
    		// Unboxing to int makes the next call remove(int), which removes by index; passing the
    		// Integer would call remove(Object) instead.
    		int position = (Integer)msg.obj;
    		activity.adapter.getFamilyList().remove(position);
    		activity.adapter.notifyDataSetChanged();
    		AppUtils.showToastResId(activity, R.string.del_succ);
    	} break;
    	case 272: {
    		ArrayList<FamilyNumber> numbers = (ArrayList<FamilyNumber>)msg.obj;
    		activity.adapter.setFamilyList(numbers);
    		activity.refreshLayout.setRefreshing(false);
    	} break;
    	case 273: {
    		AppUtils.showToastResId(activity, R.string.pls_add_family_num);
    		activity.adapter.setFamilyList(new ArrayList<FamilyNumber>());
    		activity.refreshLayout.setRefreshing(false);
    	} break;
    	case -2: {
    		// Message -2 carries a server result code from DeleteRequestHandler; without a code, a
    		// network error toast is shown.
    		if(null != msg.obj){
    			int result = (Integer)msg.obj;
    			CaneApi.showErrorMessage(activity, result);
    		}else{
    			AppUtils.showToastResId(activity, R.string.network_error);
    		}
    	} break;
    	default: {
    	} break;
    	}
    }
}
