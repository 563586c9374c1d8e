/*
 * Hosts a payment page in a web view and turns where it lands into an activity result for the
 * caller. setUpData reads the PaymentRequest from the launching intent, and
 * createDefaultWebBuilder opens its gateway URL. Each finished page goes to onPageFinished, which
 * checks the URL against a success and a fail path fragment and finishes with RESULT_OK or
 * RESULT_CANCELED plus query-string extras. The close button and back press both open a cancel
 * confirmation whose buttons and texts depend on the request.
 */
package com.pellavio.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.SimpleWebViewActivity;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.utils.FUtils;

public class PaymentGatewayActivity extends SimpleWebViewActivity {

    /**
     * Filled from the intent's obj_payment_request extra in setUpData; it stays null when that
     * extra is absent, and the dialog code below then falls back to defaults.
     */
    private PaymentRequest paymentRequest;

    /**
     * URL fragments matched with contains() in onPageFinished; they are protected and non-final,
     * so a subclass may reassign them.
     */
    protected String FORMAT_REQUEST_SUCCESS = "/finish/success";
    protected String FORMAT_REQUEST_FAIL = "/fail";

    @Override
    protected WebViewBuilder createDefaultWebBuilder() {
        // The start URL is read from paymentRequest, so a request must already be stored by
        // setUpData when this runs; refresh, title-from-HTML and cookie reset are off, and this
        // activity receives the page callbacks.
        return new WebViewBuilder(this)
                .canRedirectApiLink(false)
                .showSwipeRefreshLayout(false)
                .setUrl(getLinkPayment(paymentRequest))
                .setUpdateTitleFromHtml(false)
                .setResetCookiesWhenOpenNewPage(false)
                .setListener(this);
    }

    @Override
    public boolean handleBackPressed() {
        // Back press opens the same cancel confirmation as the header close button instead of
        // leaving at once.
        onCloseClickedListener();
        return false;
    }

    @Override
    @NonNull
    public SimpleWebViewActivityPresenter createViewPresenter() {
        return new SimpleWebViewActivityPresenter(this) {

            @Override
            protected void addHeaderFooter() {
                addHeaderView(com.pellavio.base.R.layout.header_with_button_right_layout, view -> initHeaderUI(view));
            }

            @Override
            protected void initHeaderUI(View viewRoot) {

                // Each header view is looked up and changed only if the inflated layout contains
                // it.
                if (findViewById(viewRoot, com.pellavio.base.R.id.btn_right) != null) {
                    findViewById(viewRoot, com.pellavio.base.R.id.btn_right).setOnClickListener(view -> onCloseClickedListener());
                }
                if (findViewById(viewRoot, com.pellavio.base.R.id.txtTitle) != null) {
                    ((TextView) findViewById(viewRoot, com.pellavio.base.R.id.txtTitle)).setText(getActivityTitle());
                }
                if (findViewById(viewRoot, com.pellavio.base.R.id.txtSubTitle) != null) {
                    // The subtitle row is hidden when the subtitle is null or empty.
                    if (!TextUtils.isEmpty(getActivitySubTitle())) {
                        ((TextView) findViewById(viewRoot, com.pellavio.base.R.id.txtSubTitle)).setText(getActivitySubTitle());
                        findViewById(viewRoot, com.pellavio.base.R.id.txtSubTitle).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(viewRoot, com.pellavio.base.R.id.txtSubTitle).setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_napas_payments);
    }

    @Override
    protected String getScreenName() {
        return "Napas Payment Gateway Screen";
    }

    @Override
    protected void onCloseClickedListener() {

        // Texts from the request win; null or empty ones fall back to string resources, so a
        // request with both texts empty shows the default cancel message and the close-window
        // label.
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

        // With showCancelOption set, a three-action dialog is shown; its listeners, in order,
        // dismiss it, finish with boolean_is_cancel_payment_request false, and finish with it
        // true, both finishes returning the request under obj_payment_request.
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
            // Without the option only two buttons appear; the one listener finishes with
            // RESULT_CANCELED and the cancel flag true, but without the request extra.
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
        // Only a non-null extra is cast and stored, so a missing extra leaves the field untouched.
        if (getIntent().getSerializableExtra("obj_payment_request") != null) {
            paymentRequest = (PaymentRequest) getIntent().getSerializableExtra("obj_payment_request");
        }
    }

    private String getLinkPayment(PaymentRequest paymentRequest) {
        return paymentRequest.paymenGatewayUrl;
    }

    @Override
    public void onFinish() {

    }

    /**
     * Returns true when the URL ended the flow and false for any other page; success is tested
     * first, so a URL holding both fragments counts as success.
     */
    @Override
    public boolean onPageFinished(String url) {
        boolean isParsed = true;
        if (url.contains(FORMAT_REQUEST_SUCCESS)) {
            Intent intent = new Intent();

            // Example: a URL ending /finish/success?transactionId=42&ccardId=7 gives
            // str_transaction_id 42 and str_card_id 7; a missing or empty parameter leaves its
            // extra out.
            Uri uri = Uri.parse(url);
            String transactionId = uri.getQueryParameter("transactionId");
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
            // Fail extras are put even when a parameter is absent, so the caller can read null for
            // str_code, str_title or str_message.
            Uri uri = Uri.parse(url);
            String errorCode = uri.getQueryParameter("code");
            String errorTitle = uri.getQueryParameter("title");
            String errorMsg = uri.getQueryParameter("msg");

            Intent intent = new Intent();
            intent.putExtra("str_code", errorCode);
            intent.putExtra("str_title", errorTitle);
            intent.putExtra("str_message", errorMsg);

            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            isParsed = false;
        }
        return isParsed;
    }

    @Override
    public void onPageError(String url) {
    }

    /**
     * A load error finishes like a failed payment, with str_title and str_message but no str_code.
     */
    @Override
    public void onPageError(String errTitle, String errMsg) {
        Intent intent = new Intent();
        intent.putExtra("str_title", errTitle);
        intent.putExtra("str_message", errMsg);

        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
