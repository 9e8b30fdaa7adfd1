/*
 * Form for creating a fence around a point passed in by the caller. It prefills the fence name
 * from the point's name and keeps the point's coordinates. It also wires the back, finish and
 * fence-type controls to listener objects that receive this activity.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.SeperatedSegment;
import com.umeng.analytics.MobclickAgent;

public class NewFenceActivity extends BaseActivity {
	private static final String TAG = NewFenceActivity.class.getSimpleName();
	private String poiName;
	double poiLatitude;
	double poiLongitude;
	EditText fenceNameEdit;
	EditText radiusEdit;
	int fenceType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_fence);
		poiName = getIntent().getStringExtra("poi_name");
		// Coordinates missing from the intent fall back to 0.
		poiLatitude = getIntent().getDoubleExtra("poi_latitude",0);
		poiLongitude = getIntent().getDoubleExtra("poi_longitude",0);
		FenceClickListener listener = new FenceClickListener(this);
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(listener);
		
		Button finishButton = (Button) findViewById(R.id.finish_btn);
		finishButton.setOnClickListener(listener);
		
		fenceNameEdit = (EditText) findViewById(R.id.fence_name_edt);
		fenceNameEdit.setText(poiName);
		
		radiusEdit = (EditText) findViewById(R.id.fence_radius_edt);
		
		SeperatedSegment segment = (SeperatedSegment) findViewById(R.id.segmented_group);
		segment.setOnCheckedChangeListener(new FenceTypeListener(this));
		RadioButton dangerButton = (RadioButton) findViewById(R.id.type_dangerous_btn);
		// The dangerous type starts selected, and the segment listener is attached before this
		// check is made.
		dangerButton.setChecked(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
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
