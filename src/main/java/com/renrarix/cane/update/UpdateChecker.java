/*
 * Headless fragment that runs one update check. startCheck adds it with the server URL in its
 * arguments. onAttach keeps the hosting activity and sends the GET, handing the reply to
 * UpdateCheckHandler. That handler calls showUpdateDialog back when a newer version exists.
 */
package com.renrarix.cane.update;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.renrarix.cane.db.model.UpdateInfo;

import net.HttpUtils;

public class UpdateChecker extends Fragment {

    /**
     * Set in onAttach and read by UpdateCheckHandler and showUpdateDialog, so neither may run
     * before this fragment is attached.
     */
    FragmentActivity activity;
    private int type;

    public UpdateChecker() {
    }

    public static void startCheck(FragmentActivity activity, final String address) {
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        Fragment fragment = new UpdateChecker();
        Bundle arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putString("app_update_server_url", address);
        fragment.setArguments(arguments);
        // The fragment is added with no tag and no view, so it has no UI and only starts the
        // request when it is attached.
        transaction.add(fragment, null).commit();
    }

    public void showUpdateDialog(UpdateInfo info) {
        DialogFragment dialogFragment = new UpdateDialog();
        Bundle arguments = new Bundle();
        arguments.putString("update_message", info.getUpdateMsg());
        arguments.putString("address", info.getAddress());
        arguments.putString("size", info.getSize());
        dialogFragment.setArguments(arguments);
        // The dialog gets the message, download address and size under the argument keys that
        // UpdateDialog reads.
        dialogFragment.show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        Bundle arguments = getArguments();
        type = arguments.getInt("type");
        HttpUtils.get(arguments.getString("app_update_server_url"),
                new UpdateCheckHandler(this));
    }
}
