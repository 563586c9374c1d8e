/*
 * Decides from intent extras whether the app must switch to a newly detected country. When a
 * country code is given and differs from GlobalData's current country, it asks GlobalData to
 * change server with the detected city and reason, and closes only when that call reports back;
 * otherwise it closes at once.
 */
package com.pellavio.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;

import com.pellavio.common.GlobalData;

public class LoadingActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is added, so this precedes
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		String countryCode = getIntent().getStringExtra("currentCountryDetected");
		getIntent().getStringExtra("idCurrentCountryDetected");
		String deliveryDetectedId = getIntent().getStringExtra("currentCityDetected");
		String msgReason = getIntent().getStringExtra("msgReason");

		if (!TextUtils.isEmpty(countryCode)) {
			// Starts as changed and is cleared only when the detected code equals the current
			// country's code.
			boolean isChangeDefaultCountry = true;
			// check country changed
			if (countryCode.equals(GlobalData.getInstance().getCurrentCountry().getCountryCode())) {
				isChangeDefaultCountry = false;
			}
			if (isChangeDefaultCountry) {
				GlobalData.getInstance().changeServer(this, countryCode,deliveryDetectedId, msgReason, result -> finish());
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
