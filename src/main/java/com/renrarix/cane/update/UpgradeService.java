/*
 * Started, unbound service that asks a fixed update endpoint for version information. The language
 * part of the query comes from the upgrade_language resource. UpgradeResponseHandler stores the
 * result and then stops this service.
 */
package com.renrarix.cane.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.renrarix.cane.R;

import net.HttpUtils;

public class UpgradeService extends Service {

    static final String TAG = UpgradeService.class.getSimpleName();

    public UpgradeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts this sticky service, and in that case no
        // request is sent.
        if (intent != null) {
            HttpUtils.get("http://update.example:8082/api/user?action=updateapp" +
                    getResources().getString(R.string.upgrade_language),
                    new UpgradeResponseHandler(this));
        }
        // START_STICKY lets the system recreate the service if it is killed before the handler
        // calls stopSelf.
        return START_STICKY;
    }
}
