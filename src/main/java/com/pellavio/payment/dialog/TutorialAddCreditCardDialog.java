/*
 * Shows the add-credit-card tutorial page in a web view dialog sized from the screen. The URL is
 * read from CommonApiConfigs when the instance is created and passed to the web builder with
 * canRedirectApiLink set to false.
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

public class TutorialAddCreditCardDialog extends SimpleWebViewDialog {
    private String url = CommonApiConfigs.getTutorialAddCreditCardPayment();

    public TutorialAddCreditCardDialog(FragmentActivity context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return FUtils.getString(R.string.text_what_is_credit_card_payment);
    }

    @Override
    protected int getHeight() {
        // The height is 80% of the screen and the width 95%, both truncated to int. For example, a
        // 1920 px tall and 1080 px wide screen gives 1536 by 1026.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight* 0.8);
    }

    @Override
    protected int getWidth() {
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth* 0.95);
    }

    @Override
    @NonNull
    public SimpleWebViewDialogPresenter createViewPresenter() {
        return new SimpleWebViewDialogPresenter(getActivity());
    }

    @Override
    protected WebViewBuilder createDefaultWebBuilder() {
        // A new builder is made on each call from the current url field.
        return new WebViewBuilder(getContext())
                .canRedirectApiLink(false)
                .setUrl(url);
    }
}
