/*
 * Applies cane list results on the handler's thread. Load messages replace the adapter list and
 * stop the refresh spinner. A deletion message removes the cane; when it was the current cane, the
 * handler clears the saved cane and then either selects the next one or leaves.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import util.AppUtils;

import java.util.ArrayList;

class CaneListHandler extends Handler {
	final CaneListActivity activity;

	CaneListHandler(CaneListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 272 carries the loaded list in obj.
		case 272:
			ArrayList<CaneInfo> allCanes = (ArrayList<CaneInfo>) msg.obj;
			activity.adapter.setCaneList(allCanes);
			activity.refreshLayout.setRefreshing(false);
			break;
		// 273 shows an empty list.
		case 273:
			ArrayList<CaneInfo> canes = new ArrayList<CaneInfo>();
			activity.adapter.setCaneList(canes);
			activity.refreshLayout.setRefreshing(false);
			break;
		// 275 is sent by CaneListLoadHandler on network failure, and it only stops the spinner.
		case 275:
			activity.refreshLayout.setRefreshing(false);
			break;
		case 279:
			CaneInfo deletedCaneInfo = (CaneInfo) msg.obj;
			ArrayList<CaneInfo> myCaneList = activity.adapter.getCaneList();
			// remove relies on CaneInfo.equals, so the row goes only if the object in obj matches
			// an entry.
			myCaneList.remove(deletedCaneInfo);
			// 如果删除了当前盲杖,要选择下一支作为自己绑定的盲杖
			if (activity.currentImei.equals(deletedCaneInfo.getImei())) {
				// The stored cane fields are blanked before the broadcast, so anything reacting to
				// refresh.main reads the cleared values.
				AppUtils.saveCaneInfo(activity, "", activity.currentUserName, "", "", "");
				Intent intent = new Intent();
				intent.setAction("com.renrarix.cane.refresh.main");
				activity.sendBroadcast(intent);
				activity.currentImei = "";
				if (!AppUtils.isEmptyCollection(myCaneList)) {
					// The first remaining cane becomes the new current one through the same path
					// as a row tap.
					CaneInfo nextCane = myCaneList.get(0);
					activity.onCaneClicked(nextCane);
				} else {
					// With no cane left, the user is marked as having none saved and the list
					// closes.
					AppUtils.saveCaneSaved(activity, activity.currentUserName, false);
					activity.finish();
					activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
			// This runs in every 279 case, because the list was changed in place.
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
