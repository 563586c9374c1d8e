/*
 * Web screen that opens the card-linking page of the payment backend and turns the page's outcome
 * into an activity result. The link is the API base plus a card type, which has a fixed default
 * and can be replaced by an intent extra in setUpData; no extra request parameters are sent. Each
 * finished page URL is checked for the success or failure marker. Success returns the ccardId
 * query value with RESULT_OK. Failure returns code, title and message with RESULT_CANCELED, and a
 * page error returns title and message the same way. Each of these outcomes finishes the screen.
 */
package com.pellavio.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.SimplePostWebViewActivity;
import com.pellavio.payment.dialog.TutorialAddCreditCardDialog;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkCyberCardActivity extends SimplePostWebViewActivity {
    /**
     * The first placeholder takes the API base URL and the second the card type; the rest of the
     * path and query is fixed.
     */
    private String FORMAT_LINK_CYBERSOURCE_PAYMENT = "%s/user/link/ccard?type=%s";
    private String cybersourceType = "sacombank";

    private String getLinkLinkCyberCard() {
        return String.format(FORMAT_LINK_CYBERSOURCE_PAYMENT, CommonApiConfigs.getApiUrl(), cybersourceType);
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_title_add_new_payment);
    }

    @Override
    protected String getActivitySubTitle() {
        return FUtils.getString(R.string.txt_subtitle_link_cybersource);
    }

    @Override
    protected String getScreenName() {
        return "Link CyberCard Screen";
    }

    /**
     * Closing asks for confirmation first. The listener finishes the screen without setting a
     * result, so the caller receives RESULT_CANCELED with no data.
     */
    @Override
    protected void onCloseClickedListener() {
        AlertDialogUtils.showAlertNegativePositive(this,
                FUtils.getString(R.string.txt_warning),
                FUtils.getString(R.string.txt_cancel_link_card_warning),
                FUtils.getString(R.string.L_ACTION_CONTINUE),
                FUtils.getString(R.string.L_ACTION_CLOSE),
                (dialog, which) -> {
                    finish();
                }, 1);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // A missing or empty extra keeps the current type.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(PaymentConstants.EXTRA_CYBERSOURCE_TYPE))) {
            cybersourceType = getIntent().getStringExtra(PaymentConstants.EXTRA_CYBERSOURCE_TYPE);
        }
    }

    @Override
    public boolean onPageFinished(String url) {
        boolean isHandled = false;
        // The success check runs first, so a URL containing both markers counts as success. The
        // ccardId query value, which is null when absent, is returned under EXTRA_CARD_ID.
        if (url.contains(FORMAT_REQUEST_SUCCESS)) {
            isHandled = true;
            Uri uri = Uri.parse(url);
            String transactionId = uri.getQueryParameter("ccardId");
            Intent intent = new Intent();
            intent.putExtra(PaymentConstants.EXTRA_CARD_ID, transactionId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (url.contains(FORMAT_REQUEST_FAIL)) {
            isHandled = true;
            Uri uri = Uri.parse(url);

            String errorCode = uri.getQueryParameter("code");
            String errorTitle = uri.getQueryParameter("title");
            String errorMsg = uri.getQueryParameter("msg");

            Intent intent = new Intent();
            intent.putExtra(PaymentConstants.EXTRA_ERROR_CODE, errorCode);
            intent.putExtra(PaymentConstants.EXTRA_ERROR_TITLE, errorTitle);
            intent.putExtra(PaymentConstants.EXTRA_ERROR_MSG, errorMsg);

            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
        // False means neither marker matched and nothing was done.
        return isHandled;
    }

    @Override
    public void onPageError(String url) {

    }

    @Override
    public void onPageError(String errTitle, String errMsg) {
        Intent intent = new Intent();
        intent.putExtra(PaymentConstants.EXTRA_ERROR_TITLE, errTitle);
        intent.putExtra(PaymentConstants.EXTRA_ERROR_MSG, errMsg);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onFinish() {

    }

    @NonNull
    @Override
    protected String getRequestLink() {
        return getLinkLinkCyberCard();
    }

    @NonNull
    @Override
    protected List<CloudRequestParam> createRequestParams() {
        return new ArrayList<>();
    }

    @Override
    protected int getIconLeft() {
        return R.drawable.vc_info;
    }

    @Override
    protected boolean showIconLeft() {
        return true;
    }

    /**
     * The left info icon opens the card-adding tutorial dialog.
     */
    @Override
    protected void onClickBtnLeft() {
        TutorialAddCreditCardDialog dialog = new TutorialAddCreditCardDialog(this);
        dialog.show();
    }


}
