/*
 * Takes a share code and a cane name, fills in the code when the scanner returns one, and passes
 * both to one of two CaneApi calls. bindCane subscribes the code under a user name, with
 * BindCaneWithUserHandler handling the reply. queryCane only asks for the IMEI, with
 * BindCaneDefaultUserHandler handling the reply. FollowCaneClickListener chooses which one runs,
 * reading the package-visible inputs.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;

import net.CaneApi;

/**
 * Follows a cane by the share code its owner shows, typed or scanned from the QR code. A signed-in
 * user subscribes under his name; a visitor only asks for the cane's IMEI.
 */
public class FollowCaneActivity extends BaseActivity {

    EditText codeInput;
    EditText nameInput;
    LoadingDialog progressDialog;
    Handler handler = new FollowCaneHandler(this);
    /** The bind flow this screen was opened from (201, 202, 203), -1 when none. */
    int bindType;

    /**
     * userName and caneName go to the handler as well as to the request, so the reply handler has
     * them without reading the inputs again.
     */
    void bindCane(String code, String userName, String caneName) {
        CaneApi.subscribeByCode(this, code, userName, caneName, new BindCaneWithUserHandler(this, userName, caneName));
    }

    void queryCane(String code, String caneName) {
        // No user name is sent here; the handler keeps caneName for the reply.
        CaneApi.getImeiByCode(this, code, new BindCaneDefaultUserHandler(this, caneName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the scanner (ScanQrClickListener); it returns the code it read.
        if (1 == requestCode && RESULT_OK == resultCode) {
            // Replaces whatever was typed; nothing is submitted until follow is tapped.
            codeInput.setText(data.getStringExtra(CaptureActivity.RESULT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_cane);

        bindType = getIntent().getIntExtra("bind_type", -1);

        codeInput = (EditText) findViewById(R.id.ramdom_code_edt);
        nameInput = (EditText) findViewById(R.id.cane_name_edt);

        FollowCaneClickListener clickListener = new FollowCaneClickListener(this);
        // The whole sub_login_layout is clickable and uses the same listener as the buttons.
        findViewById(R.id.sub_login_layout).setOnClickListener(clickListener);
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.follow_btn)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.scan_btn)).setOnClickListener(new ScanQrClickListener(this));
    }
}
