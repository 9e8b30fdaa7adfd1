package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.renrarix.cane.db.model.GeoFence;

import java.util.ArrayList;

import db.GeoFenceDao;
import util.AppUtils;

/**
 * Loads fences off the main thread. It reports to the activity's handler as message 272 with the
 * list, or 273 when empty.
 */
class FenceListLoadTask extends AsyncTask<String, Integer, ArrayList<GeoFence>> {

    final FenceListActivity activity;

    FenceListLoadTask(FenceListActivity paramFenceListActivity) {
        this.activity = paramFenceListActivity;
    }

    protected ArrayList<GeoFence> fetchFences(String... paramVarArgs) {
        // Only the first argument is read, so execute must be given at least one.
        return new GeoFenceDao(this.activity)
                .queryGeoFences(paramVarArgs[0]);
    }

    protected void deliverResult(ArrayList<GeoFence> paramArrayList) {
        super.onPostExecute(paramArrayList);
        // An empty result sends 273 without a list, so the handler clears the adapter.
        if (!AppUtils.isEmptyCollection(paramArrayList)) {
            Message localMessage2 = this.activity.handler.obtainMessage();
            localMessage2.obj = paramArrayList;
            localMessage2.what = 272;
            this.activity.handler.sendMessage(localMessage2);
        } else {
            Message localMessage1 = this.activity.handler.obtainMessage();
            localMessage1.what = 273;
            this.activity.handler.sendMessage(localMessage1);
        }
    }

    @Override
    protected ArrayList<GeoFence> doInBackground(String... paramVarArgs) {
        return fetchFences(paramVarArgs);
    }

    @Override
    protected void onPostExecute(ArrayList<GeoFence> paramArrayList) {
        deliverResult(paramArrayList);
    }
}
