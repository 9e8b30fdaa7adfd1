/*
 * Click handler for UpdateDialog's views: every click dismisses the dialog, and a click on ok_view
 * then starts the download.
 */
package com.renrarix.cane.update;

import android.view.View;

import com.renrarix.cane.R;

class UpdateDialogListener implements View.OnClickListener {

    final UpdateDialog dialog;

    UpdateDialogListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.ok_view:
                dialog.startDownload();
                break;
        }
    }
}
