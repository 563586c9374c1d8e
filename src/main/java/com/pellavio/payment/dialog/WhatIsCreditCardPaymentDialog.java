/*
 * Displays the credit card payment explanation page in a web view dialog 65% of the screen tall.
 * The URL defaults to CommonApiConfigs' credit card payment link and can be replaced through
 * setLinkWhatIsUserCode before the web builder is created.
 */
package com.pellavio.payment.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.SimpleWebViewDialog;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.payment.R;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class WhatIsCreditCardPaymentDialog extends SimpleWebViewDialog {
    /**
     * createDefaultWebBuilder reads this field each time it runs, so a setter call only affects
     * builders made after it.
     */
    private String linkIsCreditCardPayment = CommonApiConfigs.getCreditCardPayment();

    public WhatIsCreditCardPaymentDialog(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    public String getTitle() {
        return FUtils.getString(R.string.text_what_is_credit_card_payment);
    }

    @Override
    protected int getHeight() {
        // For example, a 2000 px tall screen gives 1300 px. The width is left to the base class.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.65);
    }

    @NonNull
    @Override
    public SimpleWebViewDialogPresenter createViewPresenter() {
        return new SimpleWebViewDialogPresenter(getActivity());
    }

    public void setLinkWhatIsUserCode(String linkWhatIsUserCode) {
        // Replaces the page URL without any check; the value is passed as-is to setUrl.
        this.linkIsCreditCardPayment = linkWhatIsUserCode;
    }

    @Override
    protected WebViewBuilder createDefaultWebBuilder() {
        return new WebViewBuilder(getContext())
                .canRedirectApiLink(false)
                .setUrl(linkIsCreditCardPayment);
    }
}
