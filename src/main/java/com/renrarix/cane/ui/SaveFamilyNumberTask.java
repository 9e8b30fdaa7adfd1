/*
 * Writes the activity's imei, contact name, family number and user name to the local database off
 * the UI thread, then posts code 1 to the activity's deliveryHandler.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.renrarix.cane.db.model.FamilyNumber;

import db.FamilyNumberDao;

class SaveFamilyNumberTask extends AsyncTask {

    final NewFamilyNumberActivity activity;

    SaveFamilyNumberTask(NewFamilyNumberActivity activity) {
        this.activity = activity;
    }

    protected Long saveFamilyNumber(String... params) {
        FamilyNumberDao dao = new FamilyNumberDao(activity);
        FamilyNumber familyNumber = new FamilyNumber();
        familyNumber.setImei(activity.imei);
        familyNumber.setContact(activity.name);
        familyNumber.setFamilyNumber(activity.number);
        familyNumber.setUserName(activity.userName);
        return dao.insertFamilyNumber(familyNumber);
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
        return this.saveFamilyNumber((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground returns the insert result.
        this.handleSaveResult((Long) result);
    }
}
