/*
 * Asks for the payment passcode, hashes it, and posts it to a tokenize endpoint, returning the
 * token from the reply as the screen's result. Typing goes into an EditText whose edits also feed
 * the passcode view through its text watcher. When that view reports completion, the text is read,
 * the keyboard is hidden, and the request is sent 300 ms later. The request time from the caller
 * is read once in initContentView and carried into the body. A rejected passcode clears the field
 * and resets the view for another try; a transport failure only shows a message.
 */
package com.ixtefen.airpay.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtefen.airpay.sdk.R;
import com.ixtefen.airpay.sdk.activity.base.AirPaySDKHalfScreenBaseActivity;
import com.ixtefen.airpay.sdk.helper.AirPayErrorMessageDisplayHelper;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;
import com.ixtefen.airpay.sdk.network.request.AirPayRequest;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestImpl;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestResponseListener;
import com.ixtefen.airpay.sdk.network.response.AirPayBaseResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayGetPassCodeResponse;
import com.ixtefen.airpay.sdk.ui.customview.passcode.AirPayPasscodeControl;
import com.ixtefen.airpay.sdk.utils.AirPayGeneralUtils;
import com.ixtefen.airpay.sdk.utils.AirPayKeyBoardUntils;

import org.json.JSONObject;

public class AirPayCheckPaymentPasswordActivity extends AirPaySDKHalfScreenBaseActivity {

    private EditText mPaymentPasswordField;
    private AirPayPasscodeControl mPassCodeControl;
    private String mPassword;

    /**
     * Starts the screen for a result under requestCode; requestTime travels as an extra and is
     * sent back to the server in the request body.
     */
    public static void navigateForResult(final Activity activity, final String partner,
            final String signature, final String securetoken, final long requestTime,
            final int requestCode, final int statusBarColor) {

        final Intent intent = composeIntent(activity, partner, signature, securetoken,
                statusBarColor, AirPayCheckPaymentPasswordActivity.class);
        intent.putExtra("request_time_extra", requestTime);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Overload that passes -1 as the status bar color.
     */
    public static void navigateForResult(final Activity activity, final String partner,
            final String signature, final String securetoken, final long requestTime,
            final int requestCode) {
        navigateForResult(activity, partner, signature, securetoken, requestTime, requestCode, -1);
    }

    @Override
    protected void initContentView() {
        // Kept in a final local so the completion callback below can pass it on; -1 when the extra
        // is missing.
        final long requestTime = getIntent().getLongExtra("request_time_extra", -1);
        mPaymentPasswordField = (EditText) findViewById(R.id.airpay_payment_password_field);
        mPassCodeControl = (AirPayPasscodeControl) findViewById(R.id.airpay_payment_password_view);
        // The field's edits reach the passcode view through its watcher, while the passcode itself
        // is always read from the field.
        mPaymentPasswordField.addTextChangedListener(mPassCodeControl.getTextWatcher());

        mPaymentPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId,
                    final KeyEvent event) {
                // Done only hides the keyboard; returning false lets the system handle the action
                // as well, and submission still waits for onComplete.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AirPayKeyBoardUntils.hide(AirPayCheckPaymentPasswordActivity.this, mPaymentPasswordField);
                }

                return false;
            }
        });

        mPassCodeControl
                .setCompleteCallback(new AirPayPasscodeControl.PasscodeCallback() {
                    @Override
                    public void onStart(final int numDigits) {
                    }

                    @Override
                    public void onComplete() {
                        // Read before the delay, so the request hashes the text present at
                        // completion.
                        mPassword = mPaymentPasswordField.getText().toString();
                        AirPayKeyBoardUntils.hide(AirPayCheckPaymentPasswordActivity.this, mPaymentPasswordField);
                        mPaymentPasswordField.clearFocus();

                        // Runs on the current thread's looper 300 ms after the keyboard is hidden
                        // and focus is cleared.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _displayOp();
                                sendCheckPaymentPasswordRequest(requestTime);
                            }
                        }, 300);
                    }
                });
    }

    @Override
    protected void onLayoutContentClick() {
        // After the base handling, a tap on the content area refocuses the field and shows the
        // keyboard again.
        super.onLayoutContentClick();

        showKeyboard();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.airpay_activity_payment_password;
    }

    @Override
    protected void onShowUpAnimationFinish() {
        // The keyboard first appears only once the entry animation ends.
        showKeyboard();
    }

    @Override
    protected int getTitleStringId() {
        return R.string.airpay_label_enter_passcode;
    }

    private void showKeyboard() {
        mPaymentPasswordField.requestFocus();
        AirPayKeyBoardUntils.show(this, mPaymentPasswordField);
    }

    private void sendCheckPaymentPasswordRequest(final long requestTime) {
        // Only the output of the sha256 helper goes into the body; the typed text itself is never
        // put there.
        final String password256 = AirPayGeneralUtils.sha256(mPassword);
        final String bodyRequest = generateRequestBody(password256, requestTime);
        final AirPayRequest<AirPayGetPassCodeResponse> request = new AirPayRequestImpl<AirPayGetPassCodeResponse>();

        _displayOp();
        request.sendRequest(this, "https://api.wallet-gateway.example/payment_gateway/sdk/payment_passcode_tokenize",
                bodyRequest, responseListener, AirPayGetPassCodeResponse.class, "POST",
                mUserToken);
    }

    private String generateRequestBody(final String password256, final long requestTime) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // A null or non-numeric mPartnerId throws here before any put, so the body is sent as
            // {}.
            final int partnerIdInt = Integer.parseInt(mPartnerId);

            jsonObject.put("signature", mSignature);
            jsonObject.put("user_token", mUserToken);
            jsonObject.put("passcode", password256);
            jsonObject.put("request_time", requestTime);
            jsonObject.put("device_id", AirPayUtils.getAndroidDeviceId(this));
            jsonObject.put("partner_id", partnerIdInt);

        } catch (Exception ex) {

        }

        return jsonObject.toString();
    }

    private AirPayRequestResponseListener responseListener = new AirPayRequestResponseListener() {
        @Override
        public void onRequestResponse(final AirPayBaseResponse response) {
            _hideOp();

            if (response.isSuccess()) {
                AirPayKeyBoardUntils.hide(AirPayCheckPaymentPasswordActivity.this, mPaymentPasswordField);

                final Intent intent = new Intent();
                if (response instanceof AirPayGetPassCodeResponse) {
                    // On success the value from getPassword is returned under airpay_token_return,
                    // the same extra key the one-time code screen uses.
                    intent.putExtra("airpay_token_return",
                            ((AirPayGetPassCodeResponse) response).getPassword());
                }

                setResult(RESULT_OK, intent);
                finishActivityWithAnimation();
            } else {
                AirPayKeyBoardUntils.hide(AirPayCheckPaymentPasswordActivity.this, mPaymentPasswordField);

                final String errorMessage =
                        AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayCheckPaymentPasswordActivity.this,
                                response.getCode());
                Toast.makeText(AirPayCheckPaymentPasswordActivity.this, errorMessage,
                        Toast.LENGTH_SHORT).show();
                // Clearing the field and resetting the passcode view lets the user enter a fresh
                // passcode; the view is checked for null before the reset.
                mPaymentPasswordField.setText("");
                mErrorCode = response.getCode();

                if (mPassCodeControl != null) {
                    mPassCodeControl.reset();
                }
            }
        }

        @Override
        public void onRequestFailure() {
            _hideOp();
            // A transport failure keeps the typed text and the passcode view as they are and
            // leaves mErrorCode unchanged. It shows only the message for the fixed code 10001.
            AirPayKeyBoardUntils.hide(AirPayCheckPaymentPasswordActivity.this, mPaymentPasswordField);

            final String errorMessage =
                    AirPayErrorMessageDisplayHelper.getErrorMsg(AirPayCheckPaymentPasswordActivity.this,
                            10001);
            Toast.makeText(AirPayCheckPaymentPasswordActivity.this, errorMessage,
                    Toast.LENGTH_SHORT).show();
        }
    };
}
