/*
 * Title-less activity that starts AirPay wallet linking through the SDK and returns to the caller.
 * startForResult passes the user id, signature and request time as extras, and onCreate reads them
 * and calls startLink at once. A callback intent delivered to onNewIntent is returned as
 * RESULT_OK. A resume after a pause with no such intent finishes the activity without a result.
 */
package com.pellavio.payment.airpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.payment.R;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.ixtefen.airpay.sdk.AirPay;

/**
 * Use for StartActivityForResult when linking an AirPay wallet
 */
public class LinkAirPayWalletActivity extends AppCompatActivity {

	private boolean wasPaused = false;

	private String mUserId;
	private String mEtSignature;
    /**
     * Overwritten in onCreate, where getInt gives 0 if the extra is missing.
     */
    private int requestTime = (int) (System.currentTimeMillis() / 1000);

	public static void startForResult(Activity activity, String userId, int requestTime, String signature, int requestCode){
		Intent intent = new Intent(activity, LinkAirPayWalletActivity.class);
        intent.putExtra("extra_airpay_request_time", requestTime);
		intent.putExtra("extra_airpay_signature", signature);
		intent.putExtra("extra_airpay_user_id", userId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// getExtras() is read without a null check, so the activity has to be started through
		// startForResult.
		this.mEtSignature = getIntent().getExtras().getString("extra_airpay_signature");
		this.mUserId = getIntent().getExtras().getString("extra_airpay_user_id");
		this.requestTime = getIntent().getExtras().getInt("extra_airpay_request_time");

		startLink();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any resume after a pause finishes the activity. onNewIntent runs before onResume, so a
		// callback intent sets its result first.
		if (wasPaused) {
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
	}

	private void startLink() {
		// Passes the caller's request time with the signature and names this class as the callback
		// activity; only a return of 1 counts as started.
		int result = AirPay.getInstance().startLink(this, mUserId, String.valueOf(AirPaySettings.getMerchantId()), mEtSignature, getComponentName().getClassName(), requestTime);
		if (result == 1) {
			FLog.d("Link AirPay Wallet start");
		} else {
			AirPayErrorCodeUtils.handleSdkErrorCode(this, result, new AirPayErrorCodeUtils.AirPaySdkErrorListener() {
				@Override
				public void onAirPaySdkSomethingWrong(int errorCode) {
					Toast.makeText(LinkAirPayWalletActivity.this, FUtils.getString(R.string.txt_link_airpay_wallet_failed)
							+ (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + errorCode) : ""), Toast.LENGTH_SHORT).show();
					LinkAirPayWalletActivity.this.finish();
				}

				@Override
				public void onAirPaySdkRequireUpdateApp(boolean isPositive) {
					LinkAirPayWalletActivity.this.finish();
				}
			});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// The whole callback intent becomes the result, so the caller reads whatever extras it
			// carries.
			setResult(RESULT_OK, intent);
			this.finish();
		}
	}
}
