/*
 * Shows the merchant-request screen under a title from string resources, with
 * MerchantRequestPresenter supplying the content. The presenter is subclassed inline so that, once
 * its own headers and footers are added, an app bar layout is added as one more header and handed
 * to initActivityHeaderUI to set up the title bar.
 */
package com.pellavio.deliverynow.deliverynow.funtions.merchant.activities;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.MerchantRequestPresenter;
import com.pellavio.utils.FUtils;

public class MerchantRequestActivity extends BaseCommonActivity<MerchantRequestPresenter> {
    @Override
    protected String getScreenName() {
        return "Merchant Request Screen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_merchant_request);
    }

    @NonNull
    @Override
    public MerchantRequestPresenter createViewPresenter() {
        return new MerchantRequestPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                // super runs first so the presenter's default header and footer items are kept,
                // and the app bar is added alongside them rather than replacing them.
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }
}
