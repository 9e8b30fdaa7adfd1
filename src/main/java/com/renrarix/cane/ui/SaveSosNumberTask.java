/*
 * Writes the activity's imei, contact name, SOS number and user name to the local database off the
 * UI thread, then posts code 1 to the activity's deliveryHandler.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.renrarix.cane.db.model.SosNumber;

import db.SosNumberDao;

class SaveSosNumberTask extends AsyncTask {

    final NewSosNumberActivity activity;

    SaveSosNumberTask(NewSosNumberActivity activity) {
        this.activity = activity;
    }

    protected Long saveSosNumber(String... params) {
        SosNumberDao dao = new SosNumberDao(activity);
        SosNumber sosNumber = new SosNumber();
        sosNumber.setImei(activity.imei);
        sosNumber.setContact(activity.name);
        sosNumber.setSosNumber(activity.number);
        sosNumber.setUserName(activity.userName);
        return dao.insertSosNumber(sosNumber);
    }

    protected void handleSaveResult(Long result) {
        super.onPostExecute(result);
        Message msg = activity.deliveryHandler.obtainMessage();
        msg.what = 1;
        activity.deliveryHandler.sendMessage(msg);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... args) {
        // Callers must pass a String array to execute, as the poll handler does; execute with
        // separate strings would build an Object[], and this cast would throw.
        return this.saveSosNumber((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground returns the insert result.
        this.handleSaveResult((Long) result);
    }
}
