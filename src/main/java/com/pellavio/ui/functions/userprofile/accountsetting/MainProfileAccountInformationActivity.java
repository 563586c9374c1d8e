/*
 * Account-information menu screen with two rows: the row with id llBasicInfo opens
 * ContactInfoScreen, and the row with id llContactInfo opens ProfileScreenContactActivity. Neither
 * intent carries extras; each one only names the screen to start.
 */
package com.pellavio.ui.functions.userprofile.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.ContactInfoScreen;
import com.pellavio.vn.activity.BaseActivity;

public class MainProfileAccountInformationActivity extends BaseActivity {

	View contentView;
	View loadingView;
	View errorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithAction(R.layout.main_profile_screen_account_info, 0);
		setTitle(R.string.LABEL_PERSONAL_INFORMATION);

		findViewById(R.id.llBasicInfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainProfileAccountInformationActivity.this, ContactInfoScreen.class));
			}
		});

		findViewById(R.id.llContactInfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainProfileAccountInformationActivity.this, ProfileScreenContactActivity.class));
			}
		});
	}

	@Override
	protected String getScreenName() {
		return "MainProfileAccountInformationScreen";
	}
}
