/*
 * Collects a one-time code typed by the user and posts it, with the partner id, signature and user
 * token, to a tokenize endpoint. It returns the token from the reply as the screen's result. The
 * Done action on the right is enabled only while the field holds text. Pressing it hides the
 * keyboard, then sends the request 300 ms later. The response listener ends the screen with
 * RESULT_OK on success; otherwise it shows a toast and stays open for another try.
 */
package com.ixtefen.airpay.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtefen.airpay.sdk.R;
import com.ixtefen.airpay.sdk.activity.base.AirPaySDKHalfScreenBaseActivity;
import com.ixtefen.airpay.sdk.helper.AirPayErrorMessageDisplayHelper;
import com.ixtefen.airpay.sdk.network.request.AirPayRequest;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestImpl;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestResponseListener;
import com.ixtefen.airpay.sdk.network.response.AirPayBaseResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayPaymentAuthTokenizeResponse;
import com.ixtefen.airpay.sdk.utils.AirPayKeyBoardUntils;

import org.json.JSONObject;

public class AirPayBankOptActivity extends AirPaySDKHalfScreenBaseActivity {

    private EditText mOtpField;
    private String mOtp;

    /**
     * Starts the screen with FLAG_ACTIVITY_FORWARD_RESULT, so the result set here goes to
     * whichever activity started the calling activity for a result, not to the caller itself. That
     * is why this uses plain startActivity: Android refuses to forward a result while also asking
     * for one with a request code.
     */
    public static void navigateForwardResult(final Activity activity, final String partner,
            final String signature, final String securetoken, final int statusBarColor) {

        final Intent intent = composeIntent(activity, partner, signature, securetoken,
                statusBarColor, AirPayBankOptActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    /**
     * Overload that passes -1 as the status bar color, the value every navigator in these screens
     * uses when no color is given.
     */
    public static void navigateForwardResult(final Activity activity, final String partner,
            final String signature, final String securetoken) {
        navigateForwardResult(activity, partner, signature, securetoken, -1);
    }

    @Override
    protected void initContentView() {
        mOtpField = (EditText) findViewById(R.id.airpay_otp_field);
        // Re-checks the Done action after each edit, so emptying the field disables it again.
        mOtpField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start,
                    final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start,
                    final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                AirPayBankOptActivity.super.setActionRightEnable(!TextUtils.isEmpty(editable));
            }
        });

        setRightText(R.string.airpay_label_done);
        // Sets the starting state too, since the watcher fires only on later edits; an empty field
        // starts with Done disabled.
        super.setActionRightEnable(!TextUtils.isEmpty(mOtpField.getText().toString()));
    }

    @Override
    protected int getTitleStringId() {
        return R.string.airpay_label_bank_opt;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.airpay_activity_bank_opt;
    }

    @Override
    protected void onActionRightCalled() {
        // Read before the delay, so the request sends the text as it was when Done was pressed.
        mOtp = mOtpField.getText().toString();

        AirPayKeyBoardUntils.hide(this, mOtpField);
        mOtpField.clearFocus();

        // The Handler uses the current thread's looper, so the runnable runs there 300 ms after
        // the keyboard is hidden and focus is cleared.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _displayOp();
                sendCheckBankOTPRequest();
            }
        }, 300);
    }

    @Override
    protected void onShowUpAnimationFinish() {
        showKeyboard();
    }

    private void showKeyboard() {
        mOtpField.requestFocus();
        AirPayKeyBoardUntils.show(this, mOtpField);
    }

    private void sendCheckBankOTPRequest() {
        final String bodyRequest = generateRequestBody();
        final AirPayRequest<AirPayPaymentAuthTokenizeResponse> request = new AirPayRequestImpl<AirPayPaymentAuthTokenizeResponse>();

        _displayOp();
        request.sendRequest(this, "https://api.wallet-gateway.example/payment_gateway/sdk/payment_auth_tokenize", bodyRequest,
                responseListener, AirPayPaymentAuthTokenizeResponse.class, "POST", mUserToken);
    }

    // Generate {partner_id, signature, user_token, auth_val, auth_method}
    private String generateRequestBody() {
        // Parsing runs first: a null or non-numeric mPartnerId throws before any put, and the
        // catch leaves the body as {}. Otherwise auth_method is always the literal otp and
        // auth_val is the captured text.
        final JSONObject jsonObject = new JSONObject();
        try {
            final int partnerIdInt = Integer.parseInt(mPartnerId);

            jsonObject.put("partner_id", partnerIdInt);
            jsonObject.put("signature", mSignature);
            jsonObject.put("user_token", mUserToken);
            jsonObject.put("auth_val", mOtp);
            jsonObject.put("auth_method", "otp");

        } catch (Exception ex) {

        }

        return jsonObject.toString();
    }

    private AirPayRequestResponseListener responseListener = new AirPayRequestResponseListener() {
        @Override
        public void onRequestResponse(final AirPayBaseResponse response) {
            _hideOp();

            if (response.isSuccess()) {
                AirPayKeyBoardUntils.hide(AirPayBankOptActivity.this, mOtpField);

                final Intent intent = new Intent();
                // The type check guards the cast; a success reply of another class still closes
                // the screen with RESULT_OK, but with no airpay_token_return extra.
                if (response instanceof AirPayPaymentAuthTokenizeResponse) {
                    intent.putExtra("airpay_token_return",
                            ((AirPayPaymentAuthTokenizeResponse) response).getAuthToken());
                }

                setResult(RESULT_OK, intent);
                finishActivityWithAnimation();
            } else {
                AirPayKeyBoardUntils.hide(AirPayBankOptActivity.this, mOtpField);

                final String errorMessage =
                        AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayBankOptActivity.this,
                                response.getCode());
                Toast.makeText(AirPayBankOptActivity.this, errorMessage, Toast.LENGTH_SHORT)
                        .show();
                // A rejected code keeps the screen open for a new entry and records the server's
                // code in mErrorCode.
                mErrorCode = response.getCode();
            }
        }

        @Override
        public void onRequestFailure() {
            // A transport failure has no server code, so the message for the fixed code 10001 is
            // shown and mErrorCode is left as it was.
            _hideOp();
            AirPayKeyBoardUntils.hide(AirPayBankOptActivity.this, mOtpField);

            final String errorMessage =
                    AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayBankOptActivity.this,
                            10001);
            Toast.makeText(AirPayBankOptActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    };
}
