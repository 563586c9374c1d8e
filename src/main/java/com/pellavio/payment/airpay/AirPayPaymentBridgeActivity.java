/*
 * Acts as a title-less bridge that launches the AirPay app for a landing-url payment and hands the
 * outcome back to the caller with setResult. startForResult puts the landing url and item position
 * into extras. On a fresh start, onCreate initialises the SDK and calls startPayment, which builds
 * a launch intent for the region's package carrying a new AirPayRequest id and this class as the
 * callback activity. A later result, whether delivered to onNewIntent or read from the intent in
 * onResume after recreation, is parsed by AirPayUtils.parseResult against mRequest and ends in
 * onResultReceived. The request id is saved in onSaveInstanceState so a recreated instance can
 * still match the result.
 */
package com.pellavio.payment.airpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.Window;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.payment.R;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.ixtefen.airpay.sdk.APConst;
import com.ixtefen.airpay.sdk.AirPay;
import com.ixtefen.airpay.sdk.AirPayBase;
import com.ixtefen.airpay.sdk.common.APCommonConst;
import com.ixtefen.airpay.sdk.common.APExtraData;
import com.ixtefen.airpay.sdk.helper.AirPayRequest;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

/**
 * Use for StartActivityForResult when payment with AirPay
 */
public class AirPayPaymentBridgeActivity extends AppCompatActivity {

	/**
	 * Bundle key under which the request id survives recreation; VAL_NO_REQUEST (-1) marks that no
	 * request existed.
	 */
	private static final String KEY_REQUEST_ID = "request_id";
	private static final int VAL_NO_REQUEST = -1;
	/**
	 * Created by startPayment and passed to parseResult to match a returned result; null until a
	 * payment starts or a saved id is restored.
	 */
	private AirPayRequest mRequest;
	/**
	 * Caller's item position, read from the extras and echoed back in the result so the caller
	 * knows which item was paid; stays -1 if never read.
	 */
	private int itemPos = -1;

	/**
	 * The result reaches the caller's onActivityResult under requestCode, with the extras set in
	 * onResultReceived.
	 */
	public static void startForResult(Activity activity, String landingUrl, int itemPos, int requestCode){
		Intent intent = new Intent(activity, AirPayPaymentBridgeActivity.class);
		intent.putExtra("extra_airpay_landing_payment_item_pos", itemPos);
		intent.putExtra("extra_airpay_landing_url_payment", landingUrl);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent() != null) {
			if (savedInstanceState != null) {
				// A missing key yields -1, so mRequest stays null.
				int reqInt = savedInstanceState.getInt(KEY_REQUEST_ID, VAL_NO_REQUEST);
				if (reqInt != VAL_NO_REQUEST) {
					mRequest = new AirPayRequest(reqInt);
				}
				// Marks recreation so onResume tries to read a result even though onPause never
				// ran in this instance.
				wasPaused = true;
			}
			// An intent that already carries a parsable AirPay result is delivered through
			// onResultReceived here.
			handleIntent(getIntent());
			if (getIntent().hasExtra("extra_airpay_landing_url_payment")) {
				String landingUrl = getIntent().getExtras().getString("extra_airpay_landing_url_payment");
				if (!TextUtils.isEmpty(landingUrl)) {
					// getInt returns 0 when the position extra is absent.
					itemPos = getIntent().getExtras().getInt("extra_airpay_landing_payment_item_pos");
					// The payment is launched only on a fresh start, not when the activity is
					// recreated.
					if (!TextUtils.isEmpty(landingUrl) && savedInstanceState == null) {
						startAirPayment(landingUrl);
					}
				} else {
					// Without a non-empty landing url there is nothing to pay, so the bridge
					// closes without calling setResult and the caller gets RESULT_CANCELED.
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Set on the first pause, when the AirPay app takes the foreground, or on recreation, so
	 * onResume can tell a return from the first resume.
	 */
	private boolean wasPaused = false;

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after a fresh onCreate this is false, so the payment just launched
		// is not read as a result. After a return, a null from parseResult finishes the bridge
		// without a result.
		if (wasPaused) {
			// this means the activity was paused and is being restored.
			if (getIntent() != null) {
				Pair<String, Integer> parsedData = AirPayUtils.parseResult(getIntent(), mRequest);
				if (parsedData != null) {
					onResultReceived(parsedData.first, parsedData.second);
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is parsed directly. getIntent(), as read later in onResume, still returns
		// the launch intent.
		if (intent != null) {
			handleIntent(intent);
		} else {
			finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// The request id is written by the one-argument overload, which this overload's super
		// call reaches.
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes -1 when no request exists, which matches the check in onCreate.
		outState.putInt(KEY_REQUEST_ID, mRequest == null ? VAL_NO_REQUEST : mRequest.asInt());
	}

	/**
	 * Start a payment operation with the given landing url.
	 * 
	 * @param landingUrl the landing url to be opened by the AirPay app
	 * @return 1 when the AirPay app was launched, otherwise an error code.
	 */
	protected final int startPayment(String landingUrl) {
		// Possible codes: 1 when launched, 100 when the package is not installed, 103 when its
		// signature check fails, and 0 when building or starting the intent throws.
		int result = 0;
		// A new request on each call replaces any earlier one, so only a result for the latest
		// launch can match.
		mRequest = new AirPayRequest();
		// The region taken from the landing url chooses which package is checked and launched (see
		// getPackageName).
		int region = AirPayUtils.getAppRegion(landingUrl);

		// airpay is not on the phone
		if (!AirPayBase.isAirPayInstalled(this, region)) {
			result = 100;
		// airpay is fake
		} else if (!AirPayBase.isAirPaySignatureValid(this, region)) {
			result = 103;
		} else {
			APExtraData extraData = new APExtraData(9, 171);
			try {
				PackageManager manager = this.getPackageManager();
				// getLaunchIntentForPackage returns null when no launchable activity is found. The
				// exception from putExtra is then caught below, and the method returns 0.
				Intent intent = manager.getLaunchIntentForPackage(getPackageName(region));
				intent.putExtra("landing_url", landingUrl);
				intent.putExtra("order_source", 2);
				// Carries the request id whose AirPayRequest is kept in mRequest for parseResult.
				intent.putExtra("airpay_request", mRequest.asInt());
				intent.putExtra("app_name", ApplicationConfigs.getInstance().getAppPackageName());
				intent.putExtra("air_third_app_package_name", getPackageName());
				// Names this class as the activity for the AirPay app to call back into.
				intent.putExtra("airpay_callback_activity", getComponentName().getClassName());
				intent.putExtra("payment_start_time", System.currentTimeMillis());
				if (extraData != null) {
					intent.putExtra("air_sdk_extra_data", extraData.toJson());
				}
				// FLAG_ACTIVITY_SINGLE_TOP reuses a target activity already on top of the task
				// instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				result = 1;
			} catch (Exception ex) {
				FLog.e(Log.getStackTraceString(ex));
			}
		}
		return result;
	}

	/**
	 * Region 1 maps to one package, and region 2 or any other value maps to a second one. Outside
	 * production ".internal" is appended, so region 5 in a test environment gives the second name
	 * plus ".internal".
	 */
	private static String getPackageName(int region) {
		String appPackageName;
		switch (region) {
		case 1:
			appPackageName = "com.beeasy.airpay";
			break;
		case 2:
			appPackageName = "com.beeasy.toppay";
			break;
		default:
			appPackageName = "com.beeasy.toppay";
		}

		if (APConst.getEnvironment() != APCommonConst.APEnvironment.PRODUCTION) {
			appPackageName += ".internal";
		}
		return appPackageName;
	}

	/**
	 * Does nothing when the intent holds no parsable result, which leaves the bridge open.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			Pair<String, Integer> parsedData = AirPayUtils.parseResult(intent, mRequest);
			if (parsedData != null) {
				onResultReceived(parsedData.first, parsedData.second);
			}
		}
	}

	/**
	 * Called when a callback is triggered from AirPay app
	 * 
	 * @param orderId The returned order id
	 * @param paymentResult The returned result code
	 */
	protected void onResultReceived(String orderId, int paymentResult) {
		// Extras read by the caller: the order id, the AirPay result code and the item position
		// passed at start.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("extra_airpay_orderid", orderId);
		resultIntent.putExtra("extra_airpay_landing_url_payment_result", paymentResult);
		resultIntent.putExtra("extra_airpay_landing_payment_item_pos", itemPos);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	private void startAirPayment(String landingUrl) {
		// The SDK is initialised with the configured app id and host package before every fresh
		// launch.
		AirPay.init(AirPaySettings.getAppId(), ApplicationConfigs.getInstance().getAppPackageName());
		int result = startPayment(landingUrl);
		// Any code other than 1 goes to AirPayErrorCodeUtils, and both listener paths finish the
		// bridge without a result.
		if (result == 1) {
			FLog.d("Payment start");
		} else {
			AirPayErrorCodeUtils.handleSdkErrorCode(this, result, new AirPayErrorCodeUtils.AirPaySdkErrorListener() {

				@Override
				public void onAirPaySdkSomethingWrong(int errorCode) {
					// Demo builds append the numeric error code after two spaces.
					Toast.makeText(AirPayPaymentBridgeActivity.this, FUtils.getString(R.string.txt_airpay_payment_something_wrong)
							+ (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + errorCode) : ""), Toast.LENGTH_SHORT).show();
					AirPayPaymentBridgeActivity.this.finish();
				}

				@Override
				public void onAirPaySdkRequireUpdateApp(boolean isPositive) {
					AirPayPaymentBridgeActivity.this.finish();
				}
			});
		}
	}
}
