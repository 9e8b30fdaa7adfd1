/*
 * Builds the left sliding menu, shows or hides its rows from user and cane values saved in the
 * "config" preferences, and opens the screen behind each row when it is tapped. onAttach keeps the
 * host activity, which the other methods use. onCreateView inflates the layout, looks up the rows,
 * makes this fragment their click listener, registers the refresh receiver and then calls
 * refreshUserState to apply the saved state. refreshUserState stores the user name that onClick
 * later reads to decide how the profile and bind rows behave, and onDestroy unregisters the
 * receiver.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;
import com.renrarix.cane.ui.view.RoundedImageView;

public class LeftSlidingMenuFragment extends Fragment implements View.OnClickListener
{
	private Activity activity;
	private View profileLayout;
	private TextView nameTxt;
	private View dialLayout;
	private View connectionLayout;
	private View familyNumLayout;
	private RoundedImageView profileImg;
	private View realTimeLocLayout;
	private View walkLayout;
	private View aboutLayout;
	private View dialDivider;
	private View connectionDivider;
	private View familyNumDivider;
	private View realTimeLocDivider;
	private View followDivider;
	private View bindLayout;
	private View followLayout;
	/**
	 * Stored by refreshUserState and read by onClick; while it is null, TextUtils.isEmpty treats
	 * it like an empty name, so the user counts as a visitor.
	 */
	private String userName;
	
	/**
	 * This receiver is registered in onCreateView for "com.renrarix.cane.refresh.main" and
	 * unregistered in onDestroy. It is built with this fragment so it can reach back into it.
	 */
	private BroadcastReceiver userRefreshReceiver = new LeftMenuReceiver(LeftSlidingMenuFragment.this);
	
	/**
	 * Reads three saved values, each defaulting to an empty string when absent, and sets row
	 * visibility from them. It touches view fields assigned in onCreateView, so it must not run
	 * before that method has found them.
	 */
	final void refreshUserState()
	{
		SharedPreferences preferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		userName = preferences.getString("current_user_name", "");
		String caneType = preferences.getString("current_cane_type", "");
		String caneSimNumber = preferences.getString("current_cane_phone_number", "");
		
		// A user name equal to this fixed string, or an empty one, counts as a visitor: the name
		// line shows R.string.vistor and the connection row and its divider are hidden.
		if("\uff54\uff45\uff4d\uff50\uff3f\uff48\uff55\uff41\uff48\uff41\uff49".equals(userName) || TextUtils.isEmpty(userName))
		{
			nameTxt.setText(R.string.vistor);
			connectionDivider.setVisibility(View.GONE);
			connectionLayout.setVisibility(View.GONE);
		}
		else
		{
			nameTxt.setText(userName);
			connectionDivider.setVisibility(View.VISIBLE);
			connectionLayout.setVisibility(View.VISIBLE);
		}
		
		// Unlike the visitor test above, this checks only for an empty name or cane type "s". For
		// example, userName "" with caneType "x" hides these rows, and a non-empty name with
		// caneType "x" shows them, until the block at the end hides them anyway.
		if("s".equals(caneType) || TextUtils.isEmpty(userName))
		{
			dialDivider.setVisibility(View.GONE);
			dialLayout.setVisibility(View.GONE);
			familyNumDivider.setVisibility(View.GONE);
			familyNumLayout.setVisibility(View.GONE);
		}
		else
		{
			dialDivider.setVisibility(View.VISIBLE);
			dialLayout.setVisibility(View.VISIBLE);
			familyNumDivider.setVisibility(View.VISIBLE);
			familyNumLayout.setVisibility(View.VISIBLE);
		}
		
		// The real-time location row depends only on whether a cane SIM number is saved, not on
		// the user name.
		if(TextUtils.isEmpty(caneSimNumber))
		{
			realTimeLocLayout.setVisibility(View.GONE);
			realTimeLocDivider.setVisibility(View.GONE);
		}
		else
		{
			realTimeLocLayout.setVisibility(View.VISIBLE);
			realTimeLocDivider.setVisibility(View.VISIBLE);
		}
		
		// These entries are always hidden, whatever the checks above decided
		dialDivider.setVisibility(View.GONE);
		dialLayout.setVisibility(View.GONE);
		familyNumDivider.setVisibility(View.GONE);
		familyNumLayout.setVisibility(View.GONE);
		realTimeLocLayout.setVisibility(View.GONE);
		realTimeLocDivider.setVisibility(View.GONE);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Kept for the preference reads, receiver registration, intents and transitions below; the
		// fragment lifecycle runs onAttach before onCreateView, so this is set before any of them.
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(View v)
	{
		// Each case clears the selected state of the other seven rows and selects its own, so one
		// row at a time shows as selected. The profile picture has no selected state of its own
		// and selects the profile row. Views without a case fall through to default and nothing
		// happens.
		switch (v.getId())
		{
			case R.id.profile_img:
			case R.id.profile_layout:
			{
				familyNumLayout.setSelected(false);
				aboutLayout.setSelected(false);
				dialLayout.setSelected(false);
				walkLayout.setSelected(false);
				connectionLayout.setSelected(false);
				followLayout.setSelected(false);
				bindLayout.setSelected(false);
				profileLayout.setSelected(true);
				// userName holds the value from the last refreshUserState call. Visitors get
				// PersonActivity too, which shows them the register and log-in rows.
				Intent circleIntent = null;
				if("\uff54\uff45\uff4d\uff50\uff3f\uff48\uff55\uff41\uff48\uff41\uff49".equals(userName) || TextUtils.isEmpty(userName))
				{
					circleIntent = new Intent(activity, PersonActivity.class);
				}
				else
				{
					circleIntent = new Intent(activity, PersonActivity.class);
				}
				startActivity(circleIntent);
				// Replaces the default transition for the launch just started; it has to follow
				// startActivity to apply to it.
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
			
			case R.id.connection_layout:
			{
				familyNumLayout.setSelected(false);
				dialLayout.setSelected(false);
				walkLayout.setSelected(false);
				aboutLayout.setSelected(false);
				profileLayout.setSelected(false);
				followLayout.setSelected(false);
				bindLayout.setSelected(false);
				connectionLayout.setSelected(true);
				Intent connectionIntent = new Intent(activity, CaneListActivity.class);
				startActivity(connectionIntent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
			
			case R.id.family_num_layout:
			{
				dialLayout.setSelected(false);
				walkLayout.setSelected(false);
				aboutLayout.setSelected(false);
				profileLayout.setSelected(false);
				followLayout.setSelected(false);
				bindLayout.setSelected(false);
				connectionLayout.setSelected(false);
				familyNumLayout.setSelected(true);
				Intent familyNumberIntent = new Intent(activity, FamilyNumberListActivity.class);
				startActivity(familyNumberIntent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
			
			case R.id.dial_layout:
			{
				familyNumLayout.setSelected(false);
				walkLayout.setSelected(false);
				aboutLayout.setSelected(false);
				connectionLayout.setSelected(false);
				profileLayout.setSelected(false);
				followLayout.setSelected(false);
				bindLayout.setSelected(false);
				dialLayout.setSelected(true);
				Intent dialIntent = new Intent(activity, SosNumberListActivity.class);
				startActivity(dialIntent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
			
			case R.id.follow_layout:
			{
				familyNumLayout.setSelected(false);
				dialLayout.setSelected(false);
				walkLayout.setSelected(false);
				aboutLayout.setSelected(false);
				profileLayout.setSelected(false);
				connectionLayout.setSelected(false);
				bindLayout.setSelected(false);
				followLayout.setSelected(true);
				Intent followIntent = new Intent();
				followIntent.setClass(activity, FollowCaneActivity.class);
				startActivity(followIntent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
			
			case R.id.bind_layout:
			{
				familyNumLayout.setSelected(false);
				dialLayout.setSelected(false);
				walkLayout.setSelected(false);
				aboutLayout.setSelected(false);
				profileLayout.setSelected(false);
				connectionLayout.setSelected(false);
				followLayout.setSelected(false);
				bindLayout.setSelected(true);
				// Uses the same visitor test as refreshUserState. A visitor gets a dialog built
				// from vistor_bind_alarm with ok and cancel labels and no screen opens. A named
				// user goes to GuideFMActivity with a "bind_type" extra of 202.
				if("\uff54\uff45\uff4d\uff50\uff3f\uff48\uff55\uff41\uff48\uff41\uff49".equals(userName) || TextUtils.isEmpty(userName))
				{
					new EmailAuthDialog(activity, R.string.vistor_bind_alarm, R.string.ok,R.string.cancel, 4).show();
				}
				else
				{
					Intent bindIntent = new Intent();
					bindIntent.setClass(activity, GuideFMActivity.class);
					bindIntent.putExtra("bind_type", 202);
					startActivity(bindIntent);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			break;
			
			case R.id.walk_layout:
			{
				familyNumLayout.setSelected(false);
				dialLayout.setSelected(false);
				aboutLayout.setSelected(false);
				connectionLayout.setSelected(false);
				profileLayout.setSelected(false);
				followLayout.setSelected(false);
				bindLayout.setSelected(false);
				walkLayout.setSelected(true);
				Intent walkIntent = new Intent(activity, WalkActivity.class);
				startActivity(walkIntent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
			
			case R.id.about_layout:
			{
				familyNumLayout.setSelected(false);
				dialLayout.setSelected(false);
				walkLayout.setSelected(false);
				connectionLayout.setSelected(false);
				profileLayout.setSelected(false);
				followLayout.setSelected(false);
				bindLayout.setSelected(false);
				aboutLayout.setSelected(true);
				Intent aboutIntent = new Intent(activity, AboutActivity.class);
				startActivity(aboutIntent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
			
			default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View result = inflater.inflate(R.layout.main_left_fragment, container, false);
		profileLayout = result.findViewById(R.id.profile_layout);
		profileLayout.setOnClickListener(this);
		nameTxt = (TextView) result.findViewById(R.id.name_txt);
		dialLayout = result.findViewById(R.id.dial_layout);
		dialLayout.setOnClickListener(this);
		connectionDivider = result.findViewById(R.id.connection_devider);
		connectionLayout = result.findViewById(R.id.connection_layout);
		connectionLayout.setOnClickListener(this);
		familyNumLayout = result.findViewById(R.id.family_num_layout);
		familyNumLayout.setOnClickListener(this);
		followDivider = result.findViewById(R.id.follow_devider);
		followLayout = result.findViewById(R.id.follow_layout);
		// The follow row and its divider are hidden once here, and refreshUserState never shows
		// them again, though the row still gets a click listener.
		followDivider.setVisibility(View.GONE);
		followLayout.setVisibility(View.GONE);
		followLayout.setOnClickListener(this);
		bindLayout = result.findViewById(R.id.bind_layout);
		bindLayout.setOnClickListener(this);
		realTimeLocLayout = result.findViewById(R.id.real_time_loc_layout);
		realTimeLocLayout.setOnClickListener(this);
		walkLayout = result.findViewById(R.id.walk_layout);
		walkLayout.setOnClickListener(this);
		profileImg = (RoundedImageView) result.findViewById(R.id.profile_img);
		profileImg.setOnClickListener(this);
		aboutLayout = result.findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);
		familyNumDivider = result.findViewById(R.id.family_num_devider);
		dialDivider = result.findViewById(R.id.dial_devider);
		realTimeLocDivider = result.findViewById(R.id.real_time_loc_devider);
		
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("com.renrarix.cane.refresh.main");
		// Registered on the activity rather than the fragment, so onDestroy has to unregister it
		// through the same activity.
		activity.registerReceiver(userRefreshReceiver, refreshFilter);
		
		// Runs last, after every view field it touches has been assigned.
		refreshUserState();
		
		return result;
	}
	
	@Override
	public void onDestroy()
	{
		// Pairs with the registration in onCreateView; onDestroy runs before onDetach, so activity
		// is still set here.
		activity.unregisterReceiver(userRefreshReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
