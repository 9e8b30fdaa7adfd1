/*
 * Loads the stored fences off the UI thread and hands them to the list screen's handler.
 * doInBackground queries GeoFenceDao with the first parameter. onPostExecute runs on the UI thread
 * and posts what 272 with the list when it has items, or 273 with no payload otherwise.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.renrarix.cane.db.model.GeoFence;

import java.util.ArrayList;

import db.GeoFenceDao;
import util.AppUtils;

class FenceListLoadTask extends AsyncTask<String, Integer, ArrayList<GeoFence>> {

    final FenceListActivity activity;

    FenceListLoadTask(FenceListActivity activity) {
        this.activity = activity;
    }

    /**
     * execute must be given at least one argument, because params[0] is passed to queryGeoFences.
     * With none, reading params[0] throws ArrayIndexOutOfBoundsException.
     */
    protected ArrayList<GeoFence> fetchFences(String... params) {
        return new GeoFenceDao(this.activity)
                .queryGeoFences(params[0]);
    }

    protected void deliverResult(ArrayList<GeoFence> fences) {
        super.onPostExecute(fences);
        if (!AppUtils.isEmptyCollection(fences)) {
            Message msg = this.activity.handler.obtainMessage();
            msg.obj = fences;
            msg.what = 272;
            this.activity.handler.sendMessage(msg);
        } else {
            Message msg = this.activity.handler.obtainMessage();
            msg.what = 273;
            this.activity.handler.sendMessage(msg);
        }
    }

    @Override
    protected ArrayList<GeoFence> doInBackground(String... params) {
        return fetchFences(params);
    }

    @Override
    protected void onPostExecute(ArrayList<GeoFence> fences) {
        deliverResult(fences);
    }
}
