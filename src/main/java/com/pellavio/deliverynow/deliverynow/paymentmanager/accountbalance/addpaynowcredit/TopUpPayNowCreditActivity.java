/*
 * Hosts the web payment page for a credit top-up and turns its outcome into an activity result for
 * the caller. setUpData reads the PaymentRequest from the intent. getRequestLink and
 * createRequestParams then build the page URL and post body from that request, so they depend on
 * setUpData having found it. onPageFinished watches loaded URLs for the base class's success and
 * failure markers. onPageError and the close flow finish with RESULT_CANCELED, each carrying
 * different extras.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.SimplePostWebViewActivity;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

import java.util.List;

public class TopUpPayNowCreditActivity extends SimplePostWebViewActivity {
    private PaymentRequest paymentRequest;
    /**
     * The first placeholder takes the base payment API address and the second takes the paid
     * option's getName() value; a base of X and a name of N give "X/user/paynow/topup?type=N".
     */
    private String FORMAT_LINK_PAYMENT = "%s/user/paynow/topup?type=%s";

    private String getLinkPayment(PaymentRequest paymentRequest) {
        return String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi(), paymentRequest.paidOptionEnum.getName());
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_payments);
    }

    @Override
    protected String getScreenName() {
        return "Topup PayNow Credit Screen";
    }

    @Override
    protected void onCloseClickedListener() {
        // The request may supply its own cancel message and button label; when either is missing
        // or empty, a string resource is used instead.
        String defaultMsg = null;
        String defaultbtnCancelPaymentGateway = null;
        if (paymentRequest != null) {
            defaultMsg = paymentRequest.defaultMsgCancelPaymentGateway;
            defaultbtnCancelPaymentGateway = paymentRequest.defaultbtnCancelPaymentGateway;
        }

        if (TextUtils.isEmpty(defaultMsg)) {
            defaultMsg = FUtils.getString(R.string.txt_cancel_payment_transaction);
        }

        if (TextUtils.isEmpty(defaultbtnCancelPaymentGateway)) {
            defaultbtnCancelPaymentGateway = FUtils.getString(R.string.txt_close_window);
        }

        // With showCancelOption set, a three-button dialog is shown, with its three listeners
        // passed in the same order as its three labels. The first listener only dismisses the
        // dialog. The other two both finish with RESULT_CANCELED and return the request, differing
        // only in the cancel flag.
        if (paymentRequest != null && paymentRequest.showCancelOption) {
            final String finalDefaultMsg = defaultMsg;
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, FUtils.getString(R.string.txt_warning),
                    finalDefaultMsg, FUtils.getString(R.string.txt_continue_payment), FUtils.getString(R.string.txt_close_window), defaultbtnCancelPaymentGateway,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the warning, leaving the payment page open.
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent it = new Intent();
                    it.putExtra("obj_payment_request", paymentRequest);
                    it.putExtra("boolean_is_cancel_payment_request", false);
                    TopUpPayNowCreditActivity.this.setResult(RESULT_CANCELED, it);
                    TopUpPayNowCreditActivity.this.finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent it = new Intent();
                    it.putExtra("obj_payment_request", paymentRequest);
                    it.putExtra("boolean_is_cancel_payment_request", true);
                    TopUpPayNowCreditActivity.this.setResult(RESULT_CANCELED, it);
                    TopUpPayNowCreditActivity.this.finish();
                }
            }, 1) {
                @Override
                protected int getLayoutType() {
                    return 1;
                }
            };
            customAlertDialog.show();
        } else {
            // Without the cancel option, a two-button alert is shown. Only the leaving button gets
            // a listener, and its result carries the cancel flag set to true but not the request.
            AlertDialogUtils.showAlertNegativePositive(TopUpPayNowCreditActivity.this, FUtils.getString(R.string.txt_warning)
                    , defaultMsg
                    , FUtils.getString(R.string.txt_continue_payment), defaultbtnCancelPaymentGateway
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent it = new Intent();
                            it.putExtra("boolean_is_cancel_payment_request", true);
                            TopUpPayNowCreditActivity.this.setResult(RESULT_CANCELED, it);
                            TopUpPayNowCreditActivity.this.finish();
                        }
                    }, 1);
        }
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // The request is assigned only when the extra is present; otherwise the field stays null.
        if(getIntent().getSerializableExtra("obj_payment_request") != null) {
            paymentRequest = (PaymentRequest) getIntent().getSerializableExtra("obj_payment_request");
        }
    }

    @Override
    public boolean onPageFinished(String url) {
        boolean handle = true;

        // The marker is matched as a substring, so any loaded URL containing it counts as success.
        // For example, a success URL with the query "transactionId=T1&orderId=O9" returns
        // RESULT_OK with str_transaction_id T1 and str_order_id O9, and an empty parameter is
        // simply left out.
        if (url.contains(FORMAT_REQUEST_SUCCESS)) {
            Intent returnIntent = new Intent();
            Uri urlUri = Uri.parse(url);
            String transactionId = urlUri.getQueryParameter("transactionId");
            if (!TextUtils.isEmpty(transactionId))
                returnIntent.putExtra("str_transaction_id", transactionId);

            String orderid = urlUri.getQueryParameter("orderId");
            if (!TextUtils.isEmpty(orderid))
                returnIntent.putExtra("str_order_id", orderid);

            this.setResult(RESULT_OK, returnIntent);
            this.finish();

        } else if (url.contains(FORMAT_REQUEST_FAIL)) {
            // On failure, the code, title and message parameters are copied into the result even
            // when absent, in which case they are null.
            Uri urlUri = Uri.parse(url);
            String errorCode = urlUri.getQueryParameter("code");
            String errorTitle = urlUri.getQueryParameter("title");
            String errorMsg = urlUri.getQueryParameter("msg");

            Intent data = new Intent();
            data.putExtra("str_code", errorCode);
            data.putExtra("str_title", errorTitle);
            data.putExtra("str_message", errorMsg);
            this.setResult(RESULT_CANCELED, data);
            this.finish();
        } else {
            // Any other URL is reported as not handled and the activity stays open.
            handle = false;
        }

        return handle;
    }

    @Override
    public void onPageError(String errTitle, String errMsg) {
        // Reports a page load error as a cancellation with a title and message but no code.
        Intent data = new Intent();
        data.putExtra("str_title", errTitle);
        data.putExtra("str_message", errMsg);
        this.setResult(RESULT_CANCELED, data);

        this.finish();
    }

    @Override
    public void onPageError(String errMsg) {

    }

    @Override
    public void onFinish() {

    }

    @NonNull
    @Override
    protected String getRequestLink() {
        return getLinkPayment(paymentRequest);
    }

    @NonNull
    @Override
    protected List<CloudRequestParam> createRequestParams() {
        // The request's own parameter list becomes the body posted to the payment link.
        return paymentRequest.params;
    }
}
