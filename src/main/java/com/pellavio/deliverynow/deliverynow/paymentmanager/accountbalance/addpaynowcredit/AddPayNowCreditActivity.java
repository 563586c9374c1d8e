/*
 * Hosts the screen for adding PayNow credit. The activity supplies swipe-back finishing, a fixed
 * analytics screen name and a localized title. It builds the AddPayNowCreditPresenter that runs
 * the form and the payment.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class AddPayNowCreditActivity extends BaseCommonActivity<AddPayNowCreditPresenter> {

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
        return FUtils.getString(R.string.dn_txt_add_paynow_credit);
    }

    @NonNull
    @Override
    public AddPayNowCreditPresenter createViewPresenter() {
        return new AddPayNowCreditPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                // super.addHeaderFooter() runs first so the presenter's footer with the transfer
                // button is kept, and the app bar is then added as a header above the page.
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view -> {
                    initActivityHeaderUI(view);
                });
            }
        };
    }
}
