/*
 * Applies FenceListLoadTask's results on the handler's thread. What 272 carries a non-empty fence
 * list in obj, and 273 means nothing was found, so an empty list is shown. Both codes stop the
 * pull-to-refresh spinner, and any other code is ignored.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.db.model.GeoFence;

import java.util.ArrayList;

class FenceListHandler extends Handler {

    final FenceListActivity activity;

    FenceListHandler(FenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 272:
            ArrayList fences = (ArrayList) msg.obj;
            this.activity.adapter.setFenceList(fences);
            this.activity.refreshLayout.setRefreshing(false);
            break;

        case 273:
            this.activity.adapter.setFenceList(new ArrayList<GeoFence>());
            this.activity.refreshLayout.setRefreshing(false);
            break;
        default:
            break;
        }
    }
}
