/*
 * Applies SOS number results to the list screen on the UI thread. Each message first closes the
 * loading dialog, and the what codes come from the load, delete and poll callbacks: 272 is a local
 * list, 275 a server list, 273 none found, 279 a deleted row, and the rest are error toasts.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.SosNumber;
import net.CaneApi;
import util.AppUtils;

import java.util.ArrayList;

class SosNumberListHandler extends Handler {

	final SosNumberListActivity activity;
	
	SosNumberListHandler(SosNumberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		
		switch (msg.what) {
			// Message -2 carries an Integer server code in obj; without one it falls back to the
			// network error toast.
			case -2:
				if (msg.obj != null) {
					int errcode = (Integer)msg.obj;
					CaneApi.showErrorMessage(activity, errcode);
				} else {
					AppUtils.showToastResId(activity, R.string.network_error);
				}
				break;
			case 272:
				@SuppressWarnings("unchecked")
				ArrayList<SosNumber> localNumbers = (ArrayList<SosNumber>)msg.obj;
				activity.adapter.setSosNumbers(localNumbers);
				
				activity.refreshLayout.setRefreshing(false);
				break;
			case 273:
				AppUtils.showToastResId(activity, R.string.pls_add_sos);
				
				// Clears the list so stale rows do not stay after the server reports none.
				activity.adapter.setSosNumbers(new ArrayList<SosNumber>());
				
				activity.refreshLayout.setRefreshing(false);
				break;
			case 275:
				@SuppressWarnings("unchecked")
				ArrayList<SosNumber> serverNumbers = (ArrayList<SosNumber>)msg.obj;
				activity.adapter.setSosNumbers(serverNumbers);
				
				activity.refreshLayout.setRefreshing(false);
				break;
			case 276:
				AppUtils.showToastResId(activity, R.string.operate_fail);
				break;
			case 277:
				activity.refreshLayout.setRefreshing(false);
				AppUtils.showToastResId(activity, R.string.network_error);
				break;
			case 278:
				AppUtils.showToastResId(activity, R.string.network_error);
				break;
			case 279:
				// Unboxing to int makes remove take an index, not an object; for example, 2
				// removes the third row.
				int position = (Integer)msg.obj;
				
				activity.adapter.getSosNumbers().remove(position);
				activity.adapter.notifyDataSetChanged();
				
				AppUtils.showToastResId(activity, R.string.del_succ);
				break;
			default:
				break;
		}
	}

}
