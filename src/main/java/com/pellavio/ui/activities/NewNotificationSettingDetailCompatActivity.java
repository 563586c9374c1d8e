/*
 * Hosts a NotificationSettingDetailFragment in flContent, giving it this activity's launch intent
 * before attaching it, and forwards activity results to that fragment.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.deliverynow.R;
import com.pellavio.ui.functions.notification.NotificationSettingDetailFragment;

public class NewNotificationSettingDetailCompatActivity extends BaseCompatActivity {

	private NotificationSettingDetailFragment fragment;

	@Override
	protected String getScreenName() {
		return null;
	}

	@Override
	protected void setUpUI(Bundle savedInstanceState) {
		setTitle(R.string.TITLE_LOCATION);
		if(getIntent() != null){
			fragment = new NotificationSettingDetailFragment();
			Intent intent = getIntent();
			fragment.setIntent(intent);
			replaceFragment(com.pellavio.id.activity.R.id.flContent, fragment);
		}
	}

	@Override
	protected void setUpData() {

	}

	@Override
	protected int layoutId() {
		return com.pellavio.id.activity.R.layout.notification_setting_detail_activity;
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment exists only after setUpUI has created it with a non-null intent. Results
		// arriving otherwise are not forwarded.
		if(fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);
	}

}
