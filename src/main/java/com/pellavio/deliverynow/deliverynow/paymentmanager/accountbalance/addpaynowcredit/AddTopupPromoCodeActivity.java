/*
 * Hosts the top-up promo code screen, with swipe-back finishing, a fixed analytics screen name and
 * a localized title. It builds an AddTopupPromoCodePresenter that also shows the app bar.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class AddTopupPromoCodeActivity extends BaseCommonActivity<AddTopupPromoCodePresenter> {

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Topup Promo Code Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_add_promo_code);
    }

    @NonNull
    @Override
    public AddTopupPromoCodePresenter createViewPresenter() {
        return new AddTopupPromoCodePresenter(this){
            @Override
            protected void addHeaderFooter() {
                // super.addHeaderFooter() runs first, so whatever the presenter itself adds is
                // kept, and the app bar layout is then added as a header.
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view -> {
                    initActivityHeaderUI(view);
                });
            }
        };
    }
}
