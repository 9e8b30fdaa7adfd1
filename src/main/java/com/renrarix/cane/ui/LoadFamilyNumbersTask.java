/*
 * Loads the stored family numbers from the local database in the background while a loading dialog
 * is shown. A non-empty result goes to FamilyNumberListHandler as message 272; an empty one hands
 * over to activity.onRefresh().
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import db.FamilyNumberDao;
import com.renrarix.cane.ui.view.LoadingDialog;
import util.AppUtils;

import java.util.ArrayList;

class LoadFamilyNumbersTask extends AsyncTask<String, Integer, ArrayList> {
    
    final FamilyNumberListActivity activity;
    
    LoadFamilyNumbersTask(FamilyNumberListActivity act){
    	activity = act;
    }
    
	@SuppressWarnings("rawtypes")
	protected ArrayList loadNumbersInBackground(String... params) {
        FamilyNumberDao dao = new FamilyNumberDao(activity);
        // Callers must pass at least two strings; they go to queryFamilyNumbers in order.
        return dao.queryFamilyNumbers(params[0], params[1]);
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before the query starts; FamilyNumberListHandler dismisses it
        // when message 272 arrives.
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.show();
    }
    
    protected void onNumbersLoaded(@SuppressWarnings("rawtypes") ArrayList result) {
    	super.onPostExecute(result);
    	if(!AppUtils.isEmptyCollection(result)){
    		Message msg = activity.handler.obtainMessage();
    		msg.obj = result;
    		msg.what = 272;
    		activity.handler.sendMessage(msg);
    	}else{
    		activity.onRefresh();
    	}
	}

	protected ArrayList doInBackground(String... params) {
		return loadNumbersInBackground(params);
	}
	
	protected void onPostExecute(ArrayList result) {
		onNumbersLoaded(result);
	}
}
