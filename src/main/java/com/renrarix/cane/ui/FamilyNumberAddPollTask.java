/*
 * A TimerTask that reads imei and number from the activity at every run, so any change between
 * runs goes into the next request. The reply goes to FamilyNumberPollResponseHandler, which is
 * given this task.
 */
package com.renrarix.cane.ui;

import net.CaneApi;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. Each run sends one verify request for imei and number.
 */
class FamilyNumberAddPollTask extends TimerTask {

    final NewFamilyNumberActivity activity;

    FamilyNumberAddPollTask(NewFamilyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //每隔2秒去服务器查询一次
        CaneApi.verifyAddFamilyNumber(activity, activity.imei, activity.number, new FamilyNumberPollResponseHandler(this));
    }
}
