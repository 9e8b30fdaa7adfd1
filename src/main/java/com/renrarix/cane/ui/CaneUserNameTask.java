/*
 * Stamps every cane in a list with one user name, then has CaneInfoDao replace that user's stored
 * canes with the list. It runs either on an AsyncTask worker thread through execute, or on the
 * caller's own thread when saveCaneUserName is called directly, as FollowRegisterActivity does.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.renrarix.cane.db.model.CaneInfo;

import db.CaneInfoDao;

import java.util.ArrayList;

/**
 * 为拐杖列表设置用户名并保存
 */
public class CaneUserNameTask extends AsyncTask {

    private Context context;
    private ArrayList<CaneInfo> caneList;
    private String userName;

    public CaneUserNameTask(Context context, ArrayList<CaneInfo> caneList, String userName){
        this.context = context;
        this.caneList = caneList;
        this.userName = userName;
    }


    /**
     * Every cane is stamped with userName before replaceAll, so all stored rows carry it; params
     * are not used.
     */
    protected Integer saveCaneUserName(String... params)
    {
        CaneInfoDao  dao = new CaneInfoDao(context);
        for(int i = 0; i < caneList.size(); i ++){
            caneList.get(i).setUserName(userName);
        }
        // replaceAll is keyed by the same name every row now holds; its count becomes the task's
        // result.
        return dao.replaceAll(caneList, userName);
    }

    protected void handleResult(Integer result)
    {
        // Only forwards to the base hook; the returned count is not used further.
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return saveCaneUserName();
    }

    @Override
    protected void onPostExecute(Object o) {
        // The raw AsyncTask hands back Object; the cast holds because doInBackground always
        // returns the Integer from saveCaneUserName.
        handleResult((Integer)o);
    }
}
