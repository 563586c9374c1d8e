/*
 * Hosts the wallet payment list screen: the activity supplies the title, subtitle and tracking
 * screen name, and builds a WalletPaymentPresenter whose header is the app bar layout, filled in
 * by the activity's own header setup.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.wallet;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class WalletPaymentActivity extends BaseCommonActivity<WalletPaymentPresenter> {

    @Override
    protected CharSequence getActivitySubTitle() {
        return FUtils.getString(R.string.dn_txt_wallet);
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_wallet);
    }

    @Override
    protected String getScreenName() {
        return "Wallet Payment Screen";
    }

    @NonNull
    @Override
    public WalletPaymentPresenter createViewPresenter() {
        // Anonymous subclass so that the presenter's header callback can reach this activity's
        // initActivityHeaderUI.
        return new WalletPaymentPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> {
                    WalletPaymentActivity.this.initActivityHeaderUI(view);
                });
            }
        };
    }

}
