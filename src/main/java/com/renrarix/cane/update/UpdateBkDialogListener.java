/*
 * Click handler for UpdateDialog_bk's views: any click dismisses the dialog, and only the view
 * with id ok_view then starts the download through the dialog.
 */
package com.renrarix.cane.update;

import android.view.View;

import com.renrarix.cane.R;

class UpdateBkDialogListener implements View.OnClickListener {

    final UpdateDialog_bk dialog;

    UpdateBkDialogListener(UpdateDialog_bk dialog) {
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
