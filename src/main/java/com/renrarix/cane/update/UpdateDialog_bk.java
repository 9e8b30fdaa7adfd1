/*
 * Dialog fragment laid out like UpdateDialog: it shows the update message and size from its
 * arguments. Its two views are wired to UpdateBkDialogListener instead of UpdateDialogListener.
 * Pressing OK calls startDownload, which sends the "address" argument to DownloadService.
 */
package com.renrarix.cane.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrarix.cane.R;

public class UpdateDialog_bk extends DialogFragment {

    /**
     * Reached from UpdateBkDialogListener after the dialog is dismissed. It still needs
     * getActivity() to return the host, both for the service intent's context and for
     * startService.
     */
    final void startDownload() {
        Intent intent = new Intent(getActivity().getApplicationContext(),
                DownloadService.class);
        intent.putExtra("address", getArguments().getString("address"));
        getActivity().startService(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.update_dialog, null);
        TextView messageText = (TextView) contentView.findViewById(R.id.msg_text);
        messageText.setText(getArguments().getString("update_message"));
        String apkSize = getActivity().getResources().getString(R.string.apk_size);
        // The "size" argument fills the apk_size format string, and the result goes into
        // apk_size_text.
        apkSize = String.format(apkSize, getArguments().getString("size"));
        TextView apkSizeText = (TextView) contentView.findViewById(R.id.apk_size_text);
        apkSizeText.setText(apkSize);
        View cancelView = contentView.findViewById(R.id.cancel_view);
        TextView okView = (TextView) contentView.findViewById(R.id.ok_view);
        UpdateBkDialogListener listener = new UpdateBkDialogListener(this);
        cancelView.setOnClickListener(listener);
        okView.setOnClickListener(listener);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        return builder.create();
    }
}
