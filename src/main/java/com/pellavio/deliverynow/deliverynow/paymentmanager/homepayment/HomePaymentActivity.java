/*
 * Hosts a HomePaymentPresenter screen whose title is one of two pay-now strings, chosen by the
 * server-region flag of the settings singleton. The presenter is subclassed only to add the app
 * bar header, which the activity then initialises.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class HomePaymentActivity extends BaseCommonActivity<HomePaymentPresenter> {
    @Override
    protected String getScreenName() {
        return "Home Payment Screen";
    }

    @Override
    protected String getActivityTitle() {
        return FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.dn_txt_pay_now) : FUtils.getString(R.string.dn_txt_pay_now_th);
    }

    @NonNull
    @Override
    public HomePaymentPresenter createViewPresenter() {
        return new HomePaymentPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, HomePaymentActivity.this::initActivityHeaderUI);
            }
        };
    }
}
