/*
 * Handles the JSON reply of an update check started by UpdateChecker. On success, Gson parses the
 * body into UpdateInfo and its version name is compared with the installed package's. If the
 * server version is newer, the checker shows the update dialog; otherwise a short toast says there
 * is no update. Failures are only logged. The handler reads checker.activity, which UpdateChecker
 * sets in onAttach before it sends the request.
 */
package com.renrarix.cane.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.UpdateInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import util.AppUtils;

class UpdateCheckHandler extends JsonHttpResponseHandler {

    final UpdateChecker checker;

    UpdateCheckHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        Log.d("UpdateChecker", "onFailure : " + responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        Log.d("UpdateChecker", "onFailure : " + errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Log.d("UpdateChecker", "onSuccess : " + response.toString());
        // Any parsing or lookup error ends here without a dialog or a toast, so the user sees
        // nothing.
        try {
            Gson gson = new Gson();
            UpdateInfo info = gson.fromJson(response.toString(),
                    UpdateInfo.class);
            PackageInfo packageInfo = checker.activity.getPackageManager()
                    .getPackageInfo(checker.activity.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The server's version comes first and the installed version second, so the dialog
            // appears only when the server's version is the newer one.
            if (AppUtils.isVersionNewer(info.getVerName(), versionName)) {
                checker.showUpdateDialog(info);
            } else {
                Toast.makeText(checker.activity,
                        checker.activity.getString(R.string.app_no_new_update),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
