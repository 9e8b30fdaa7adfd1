/*
 * Screen for entering a family contact's name and phone number, typed in or picked from the
 * phone's contacts. The constructor builds the handlers and broadcast receivers, initViews
 * registers the receivers for the sent and delivered SMS actions, and onDestroy unregisters them,
 * so these steps must stay paired. validateInput fills the name and number fields that later
 * sending code reads, and cancelTimers resets the timer, countdownTask and retryCount together.
 * When the screen is opened from the bind flow, a press-twice-to-leave rule takes over the back
 * key.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.ConfirmDialog;
import com.renrarix.cane.ui.view.EmailAuthDialog;
import com.renrarix.cane.ui.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import util.AppUtils;
import util.LengthLimitWatcher;

import java.util.Timer;

public class NewFamilyNumberActivity extends BaseActivity {
	static final String TAG = NewFamilyNumberActivity.class.getSimpleName();
	private EditText nameEdit;
	private EditText numberEdit;
	Handler smsHandler;
	boolean fromBind;
	private BroadcastReceiver sentReceiver;
	private BroadcastReceiver deliveredReceiver;
	String name;
	String number;
	String imei;
	String caneNumber;
	String userName;
	ConfirmDialog progressDialog;
	Handler deliveryHandler;
	Timer timer;
	FamilyNumberAddPollTask countdownTask; 
	int retryCount;
	boolean sending;
	LoadingDialog waitDialog;
	private long lastBackPressTime = 0;
	
	/**
	 * The handlers and receivers exist from construction, before onCreate, so initViews can
	 * register the receivers and onDestroy can unregister them without null checks.
	 */
	public NewFamilyNumberActivity() {
		super();
		smsHandler = new AdminPasswordHandler(this);
		deliveryHandler = new FamilyNumberResultHandler(this);
		sentReceiver = new NewFamilyNumberResultReceiver(this);
		deliveredReceiver = new FamilyNumberIdleReceiver(this);
	}
	private void initViews() {
		SharedPreferences pref=getSharedPreferences("config", Context.MODE_PRIVATE);
		imei = pref.getString("current_imei", "");
		caneNumber = pref.getString("current_cane_phone_number", "");
		userName = pref.getString("current_user_name", "");
		// finish() does not return early, so for this fixed user name the rest of initViews still
		// runs. The receivers still get registered, which matches the unregister calls in
		// onDestroy.
		if ("ｔｅｍｐ＿ｇｕｅｓｔ".equals(userName)) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		fromBind = getIntent().getBooleanExtra("from_bind", false);
		nameEdit = (EditText) findViewById(R.id.name_edt);
		numberEdit = (EditText) findViewById(R.id.number_edt);
		// The 30 and 20 character limits here mirror the checkMaxLength limits in validateInput,
		// so change both together.
		nameEdit.addTextChangedListener(new LengthLimitWatcher(this, 30, R.string.txt_name, nameEdit));
		numberEdit.addTextChangedListener(new LengthLimitWatcher(this, 20, R.string.txt_number, numberEdit));
		ImageButton gotoContactsButton = (ImageButton) findViewById(R.id.goto_contacts_btn);
		FamilyNumberClickListener listener = new FamilyNumberClickListener(this);
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(listener);
		Button finishButton = (Button) findViewById(R.id.finish_btn);
		finishButton.setOnClickListener(listener);
		// In the bind flow the back button is hidden but keeps its space (INVISIBLE), the finish
		// button reads as next, and a hint dialog is shown.
		if (fromBind) {
			backButton.setVisibility(View.INVISIBLE);
			finishButton.setText(R.string.next);
			new EmailAuthDialog(this, R.string.family_num_hint, R.string.loc_sms_ok, R.string.cancel,
					20).show();
		}
		
		gotoContactsButton.setOnClickListener(listener);
		
		registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
		registerReceiver(deliveredReceiver, new IntentFilter("DELIVERED_SMS_ACTION"));
	}
	final void cancelTimers() {
		// Resets the retry count, then cancels and drops the task and the timer. The fields are
		// nulled, so repeated calls do nothing further.
		retryCount = 0;
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}
	final boolean validateInput() {
		boolean valid = false;
		// Both fields are trimmed and stored even when validation fails, so callers should use
		// them only after a true result.
		name = nameEdit.getText().toString().trim();
		number = numberEdit.getText().toString().trim();
		String emptyAlarm = getResources().getString(R.string.empty_alarm);
		// Checks run in order and the first failure shows one toast: empty name, then empty
		// number, then a number equal to the cane's own, then the length limits.
		if (TextUtils.isEmpty(name)) {
			AppUtils.showToast(this, String.format(emptyAlarm, getResources().getString(R.string.txt_name)));
		} else if (TextUtils.isEmpty(number)) {
			AppUtils.showToast(this, String.format(emptyAlarm, getResources().getString(R.string.txt_number)));
		} else if (caneNumber.equals(number)) {
			AppUtils.showToast(this, getResources().getString(R.string.cane_number_not_family_num));
		} else if (AppUtils.checkMaxLength(this, name, 30, R.string.txt_name)
				&& AppUtils.checkMaxLength(this, number, 20, R.string.txt_number)) {
			valid = true;
		}
		return valid;
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = true;
		// Only non-up back events are intercepted, so one physical press is counted once. The
		// event is always consumed, so the normal back handling never runs in the bind flow.
		if (fromBind && (KeyEvent.KEYCODE_BACK == event.getKeyCode()) && event.getAction() != KeyEvent.ACTION_UP) {
			// pressing back twice within five seconds goes to the home screen
			if (System.currentTimeMillis() - lastBackPressTime < 5000) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				finish();
			} else {
				AppUtils.showToastResId(this, R.string.press_twice_exit);
				lastBackPressTime = System.currentTimeMillis();
			}
		} else {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    case 9:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData=data.getData();
				// Request 9 carries a picked contact. managedQuery hands the cursor's lifecycle to
				// the activity, which is why it is not closed here.
				Cursor c=managedQuery(contactData, null, null, null, null);
				String number = null;
				if(c!=null&&c.moveToFirst()){
					String name=c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String hasPhone=c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String contactId=c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					// Phone rows are read only when the contact's has-number flag is "1", and only
					// the first matching row is used. Otherwise number stays null.
					if("1".equals(hasPhone)){
					Cursor phones=getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?", new String[]{String.valueOf(contactId)}, null);
					if(phones!=null){
					   if (phones.moveToNext()) {
					    number=phones.getString(phones
					      .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					   }   
					       phones.close();
					}}
					// The name is filled even when no number was found, and the number passes
					// through digitsOnly before it is shown.
					nameEdit.setText(name);
					numberEdit.setText(AppUtils.digitsOnly(number));
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_familynum);
		
		initViews();
	}
	@Override
	protected void onDestroy() {
		// Timers stop and the wait dialog is dismissed before the receivers from initViews are
		// released and the base teardown runs.
		cancelTimers();
		if (null != waitDialog) {
			waitDialog.dismiss();
		}
		unregisterReceiver(sentReceiver);
		unregisterReceiver(deliveredReceiver);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking is paired: onPageEnd here matches onPageStart in onResume under the same
		// TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the last press time means a press made before leaving the screen never counts
		// toward the double-press exit.
		lastBackPressTime=0;
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
