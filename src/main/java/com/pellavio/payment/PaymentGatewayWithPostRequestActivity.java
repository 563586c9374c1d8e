/*
 * Runs a payment page opened by a POST request and maps the pages it reaches to an activity
 * result. setUpData stores the PaymentRequest from the intent; getRequestLink and
 * createRequestParams then build the POST target and body from it. onPageFinished first checks for
 * a hosted pay-page URL and hands the whole URL back, then applies the same success and fail
 * parsing as PaymentGatewayActivity. Close and back handling use the same request-driven cancel
 * dialogs.
 */
package com.pellavio.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.common.SimplePostWebViewActivity;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.utils.FUtils;

import java.util.List;

public class PaymentGatewayWithPostRequestActivity extends SimplePostWebViewActivity {

    /**
     * Set in setUpData from obj_payment_request; the link and POST parameters are both read from
     * it.
     */
    private PaymentRequest paymentRequest;

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_payments);
    }

    @Override
    protected String getScreenName() {
        return "Payment Gateway Screen";
    }

    @Override
    protected void onCloseClickedListener() {

        String cancelMsg = null;
        String positiveText = null;
        if (paymentRequest != null) {
            cancelMsg = paymentRequest.defaultMsgCancelPaymentGateway;
            positiveText = paymentRequest.defaultbtnCancelPaymentGateway;
        }
        if (TextUtils.isEmpty(cancelMsg)) {
            cancelMsg = FUtils.getString(R.string.txt_cancel_payment_transaction);
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = FUtils.getString(R.string.txt_close_window);
        }

        // The listeners, in order, dismiss the dialog, finish with
        // boolean_is_cancel_payment_request false, and finish with it true, returning the request
        // under obj_payment_request.
        if (paymentRequest != null && paymentRequest.showCancelOption) {
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(this, FUtils.getString(R.string.txt_warning), cancelMsg, FUtils.getString(R.string.txt_continue_payment),
                            FUtils.getString(R.string.txt_close_window), positiveText, (dialog, which) -> {
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.putExtra("obj_payment_request", paymentRequest);
                        intent.putExtra("boolean_is_cancel_payment_request", false);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }, (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.putExtra("obj_payment_request", paymentRequest);
                        intent.putExtra("boolean_is_cancel_payment_request", true);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }, 1) {
                        @Override
                        protected int getLayoutType() {
                            return 1;
                        }
                    };
            customAlertDialog.show();

        } else {
            // The fallback dialog's listener finishes with the cancel flag true and no request
            // extra.
            AlertDialogUtils.showAlertNegativePositive(this, FUtils.getString(R.string.txt_warning), cancelMsg,
                    FUtils.getString(R.string.txt_continue_payment),
                    positiveText, (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.putExtra("boolean_is_cancel_payment_request", true);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }, 1);
        }
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // A missing extra leaves the field null, and getRequestLink and createRequestParams then
        // depend on that value.
        if (getIntent().getSerializableExtra("obj_payment_request") != null) {
            paymentRequest = (PaymentRequest) getIntent().getSerializableExtra("obj_payment_request");
        }
    }

    @Override
    @NonNull
    protected String getRequestLink() {
        // The POST target is built by PaymentConfigs from the stored request.
        return PaymentConfigs.getLinkPayment(paymentRequest);
    }

    @NonNull
    @Override
    protected List<CloudRequestParam> createRequestParams() {
        // The request's own params list is used as the POST body parameters.
        return paymentRequest.params;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public boolean onPageFinished(String url) {
        boolean isParsed = true;
        // Checked before the success and fail fragments: a matching URL returns RESULT_OK with the
        // full URL under extra_toppay_payment_url and no transaction or card extras.
        if (url.contains("toppay.vn/pay")) {
            Intent intent = new Intent();
            intent.putExtra("extra_toppay_payment_url", url);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (url.contains(FORMAT_REQUEST_SUCCESS)) {
            Intent intent = new Intent();

            Uri uri = Uri.parse(url);
            String transactionId = uri.getQueryParameter("transactionId");
            // Only non-empty query values become extras; for example transactionId=42 with no
            // ccardId gives str_transaction_id 42 and no str_card_id.
            if (!TextUtils.isEmpty(transactionId)) {
                intent.putExtra("str_transaction_id", transactionId);
            }
            String ccardId = uri.getQueryParameter("ccardId");
            if (!TextUtils.isEmpty(ccardId)) {
                intent.putExtra("str_card_id", ccardId);
            }

            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (url.contains(FORMAT_REQUEST_FAIL)) {
            Uri uri = Uri.parse(url);
            String errorCode = uri.getQueryParameter("code");
            String errorTitle = uri.getQueryParameter("title");
            String errorMsg = uri.getQueryParameter("msg");

            Intent intent = new Intent();
            // Each error extra is put even when its query parameter is absent, so it may be null.
            intent.putExtra("str_code", errorCode);
            intent.putExtra("str_title", errorTitle);
            intent.putExtra("str_message", errorMsg);

            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            isParsed = false;
        }
        // False means none of the three fragments matched, and the activity stays open.
        return isParsed;
    }

    @Override
    public void onPageError(String url) {
    }

    @Override
    public void onPageError(String errTitle, String errMsg) {
        // A load error finishes with RESULT_CANCELED, str_title and str_message, but without
        // str_code.
        Intent intent = new Intent();
        intent.putExtra("str_title", errTitle);
        intent.putExtra("str_message", errMsg);

        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
