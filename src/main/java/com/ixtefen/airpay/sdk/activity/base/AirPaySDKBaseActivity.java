/*
 * Reads the partner id, signature, user token and an optional auth-method token from the launch
 * Intent in onCreate, and offers helpers that build such an Intent with the same extra keys.
 * Subclasses call _displayOp and _hideOp around work to show a spinner dialog the user cannot
 * cancel, and onStop dismisses it. A back press or finishActivityWithError returns RESULT_CANCELED
 * with mErrorCode under "airpay_error_return", so any code other than the cancel default must be
 * set before finishing.
 */
package com.ixtefen.airpay.sdk.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixtefen.airpay.sdk.common.APCommonConst;
import com.ixtefen.airpay.sdk.ui.loadingdialog.AirPayProgressionDialog;

public abstract class AirPaySDKBaseActivity extends Activity {
    protected String mPartnerId, mSignature, mAuthMethodToken, mUserToken;
    /**
     * Starts at the cancel status so that a back press with no other error reports a user cancel;
     * a subclass can overwrite it before finishing.
     */
    protected int mErrorCode = APCommonConst.MERCHANT_REDIRECT_STATUS.AIRPAY_ACTION_CANCEL;
    /**
     * Created lazily by _displayOp and reused for every later show; null until the first show.
     */
    private AirPayProgressionDialog progressDialog;

    /**
     * Keys shared by the Intent builders below and onCreate; a key written under one name and read
     * under another leaves the field null.
     */
    protected static final String PARTNER_ORDER_ID_EXTRA = "partner_order_id_extra";
    protected static final String USER_TOKEN_EXTRA = "user_token_extra";
    protected static final String PARTNER_ID_EXTRA = "partner_id_extra";
    protected static final String SIGNATURE_EXTRA = "signature_extra";
    protected static final String AUTH_METHOD_TOKEN_EXTRA = "auth_method_token_extra";
    protected static final String REQUEST_TIME_EXTRA ="request_time_extra";
    protected static final String STATUS_BAR_COLOR_EXTRA = "status_bar_color_extra";

    /**
     * Builds an Intent for targetActivityClass with user token, partner id and signature; with no
     * auth-method extra, the target's onCreate sets mAuthMethodToken to the empty string.
     */
    protected static Intent composeBasicIntent(Activity activity, String partnerId, String signature, String userToken, Class targetActivityClass) {
        Intent intent = new Intent(activity,targetActivityClass);
        intent.putExtra(AirPaySDKBaseActivity.USER_TOKEN_EXTRA, userToken);
        intent.putExtra(AirPaySDKBaseActivity.PARTNER_ID_EXTRA, partnerId);
        intent.putExtra(AirPaySDKBaseActivity.SIGNATURE_EXTRA, signature);
        return intent;
    }

    /**
     * Adds the auth-method token to the builder above; putExtra with a null value still creates
     * the key, so hasExtra is true in onCreate and null is stored instead of the empty string.
     */
    protected static Intent composeBasicIntent(Activity activity, String partnerId, String signature, String userToken, String authMethodToken, Class targetActivityClass) {
        Intent intent = new Intent(activity,targetActivityClass);
        intent.putExtra(AirPaySDKBaseActivity.USER_TOKEN_EXTRA, userToken);
        intent.putExtra(AirPaySDKBaseActivity.PARTNER_ID_EXTRA, partnerId);
        intent.putExtra(AirPaySDKBaseActivity.SIGNATURE_EXTRA, signature);
        intent.putExtra(AirPaySDKBaseActivity.AUTH_METHOD_TOKEN_EXTRA,authMethodToken);
        return intent;
    }

    @Override
    protected void onStop() {
        // Dismisses the spinner so a shown dialog does not stay up once the activity is no longer
        // visible.
        _hideOp();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as null for these three fields.
        mUserToken = getIntent().getStringExtra(USER_TOKEN_EXTRA);
        mPartnerId = getIntent().getStringExtra(PARTNER_ID_EXTRA);
        mSignature = getIntent().getStringExtra(SIGNATURE_EXTRA);
        // The empty string marks an absent auth-method token, so readers need no null check when
        // the extra was never put.
        if (getIntent().hasExtra(AUTH_METHOD_TOKEN_EXTRA)) {
            mAuthMethodToken = getIntent().getStringExtra(AUTH_METHOD_TOKEN_EXTRA);
        } else {
            mAuthMethodToken = "";
        }
    }

    protected void _displayOp() {
        // Built once with cancel disabled, so back or an outside touch cannot close it; only
        // _hideOp, directly or through onStop, dismisses it.
        if (progressDialog == null) {
            progressDialog = new AirPayProgressionDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
        }
        progressDialog.show();
    }

    protected void _hideOp() {
        // Does nothing when no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the platform's default back handling so that the caller always receives the
        // cancel result with mErrorCode.
        finishActivityWithError();
    }

    /**
     * The result must be set before finish() so that it is delivered to the calling activity.
     */
    protected void finishActivityWithError() {
        setUpErrorReturned();
        finish();
    }

    /**
     * Final, so every exit path packs the error the same way.
     */
    protected final void setUpErrorReturned() {
        Intent i = new Intent();
        i.putExtra("airpay_error_return", mErrorCode);
        setResult(Activity.RESULT_CANCELED, i);
    }

}
