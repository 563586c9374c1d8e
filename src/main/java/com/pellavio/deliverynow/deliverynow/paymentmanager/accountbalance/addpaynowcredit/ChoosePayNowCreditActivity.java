/*
 * Hosts ChoosePayNowCreditPresenter with swipe-back enabled and a fixed analytics screen name. The
 * title depends on the server region. The presenter is created as a subclass that adds this
 * activity's app bar as its header.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class ChoosePayNowCreditActivity extends BaseCommonActivity<ChoosePayNowCreditPresenter> {

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Add PayNow Credit Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        // A Vietnam server gets one title string, and every other server gets the _th variant.
        if (FoodySettings.getInstance().isVietNamServer()) {
            return FUtils.getString(R.string.dn_txt_add_paynow_credit);
        }

        return FUtils.getString(R.string.dn_txt_add_paynow_credit_th);
    }

    @NonNull
    @Override
    public ChoosePayNowCreditPresenter createViewPresenter() {
        return new ChoosePayNowCreditPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                // Overrides the presenter's header setup so the app bar layout is inflated and
                // wired by initActivityHeaderUI.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }
}
