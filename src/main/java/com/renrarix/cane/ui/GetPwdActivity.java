/*
 * Screen for requesting a password by email. onCreate inflates the layout and wires an email
 * TextWatcher to the field. One GetPwdClickListener serves both the back button and the request
 * button. handler is a GetPwdHandler bound to this activity. onResume and onPause report page
 * start and end to Umeng analytics under TAG.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class GetPwdActivity extends BaseActivity {

  private static final String TAG = GetPwdActivity.class.getSimpleName();

  private Button getPwdButton;

  EditText emailEdit;

  LoadingDialog loadingDialog;

  Handler handler = new GetPwdHandler(this);

  private void initViews() {
    emailEdit = (EditText) findViewById(R.id.email_edt);
    getPwdButton = (Button) findViewById(R.id.get_pwd_btn);
    emailEdit.addTextChangedListener(new EmailTextWatcher(this, emailEdit));
    GetPwdClickListener listener = new GetPwdClickListener(this);
    ImageButton backButton = (ImageButton) findViewById(R.id.back);
    backButton.setOnClickListener(listener);
    getPwdButton.setOnClickListener(listener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_get_pwd);
    initViews();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Page end is reported before the session pause, mirroring the start order in onResume.
    MobclickAgent.onPageEnd(TAG);
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(TAG);
    MobclickAgent.onResume(this);
  }
}
