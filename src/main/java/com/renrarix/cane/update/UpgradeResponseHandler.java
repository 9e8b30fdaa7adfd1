/*
 * Handles the reply of the background check run by UpgradeService, storing what it finds through
 * AppUtils instead of showing any UI. It records a server version only when it is newer than the
 * installed one. It also clears the no-more flag when that version is newer than the one already
 * saved. Every path, whether failure, success or exception, ends with stopSelf, so the service
 * runs only for one request.
 */
package com.renrarix.cane.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.renrarix.cane.db.model.UpdateInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import util.AppUtils;

class UpgradeResponseHandler extends JsonHttpResponseHandler {

    final UpgradeService service;

    UpgradeResponseHandler(UpgradeService service) {
        this.service = service;
    }

    /**
     * A failed request also stops the service, so nothing stays running after an error.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        service.stopSelf();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        service.stopSelf();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Log.d(UpgradeService.TAG, "onSuccess : " + response.toString());
        try {
            Gson gson = new Gson();
            UpdateInfo info = gson.fromJson(response.toString(), UpdateInfo.class);
            PackageInfo packageInfo = service.getPackageManager()
                    .getPackageInfo(service.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            String verName = info.getVerName();
            if (AppUtils.isVersionNewer(verName, versionName)) {
                UpdateInfo savedInfo = AppUtils.getUpdateInfo(service);
                String savedVerName = savedInfo.getVerName();
                // For example, with 1.0 installed and 1.1 saved, a server version of 1.2 is saved
                // and the no-more flag is cleared. A server version of 1.1 is saved again only
                // when isNoMore is false.
                if (AppUtils.isVersionNewer(verName, savedVerName)) {
                    AppUtils.saveUpdateInfo(service, true, info);
                    AppUtils.saveNoMore(service, false);
                } else {
                    boolean nomore = AppUtils.isNoMore(service);
                    if (!nomore) {
                        AppUtils.saveUpdateInfo(service, true, info);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Placed after the try, so the service also stops when parsing or the package lookup
        // fails.
        service.stopSelf();
    }
}
