/*
 * Shows a web page inside the common activity under a credit-card title, taking the URL from the
 * launching intent's Constants.EXTRA_STRING extra. The activity presenter adds the app bar header,
 * while the inner web view presenter overrides its own header hook to add nothing, so the header
 * appears once.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.utils.FUtils;

public class DescriptionPaymentActivity extends BaseCommonActivity<BaseActivity.BaseActivityPresenter> {
    @Override
    protected String getScreenName() {
        return "Description Payment Screen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_credit_card);
    }

    @NonNull
    @Override
    public BaseActivityPresenter createViewPresenter() {
        return new BaseActivityPresenter(this) {

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                String url = "";
                // url stays empty when the intent or its extras are missing; when extras exist but
                // lack the key, getString gives null and that value goes to the builder unchanged.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    url = getIntent().getExtras().getString(Constants.EXTRA_STRING);
                }
                return new BaseWebViewPresenter(getActivity(), getWebViewBuilder(url)) {
                    @Override
                    protected void addHeaderFooter() {
                        // The activity presenter already supplies the header.
                    }
                };
            }

            @Override
            protected void addHeaderFooter() {
                // Inflates appbar_layout and passes the view to the activity's header setup.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }

            private WebViewBuilder getWebViewBuilder(String url) {
                WebViewBuilder webViewBuilder = new WebViewBuilder(getActivity());
                webViewBuilder.setUrl(url);
                return webViewBuilder;
            }
        };
    }
}
