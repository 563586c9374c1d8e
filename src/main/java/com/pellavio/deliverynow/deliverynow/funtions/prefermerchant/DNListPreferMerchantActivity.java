/*
 * Sets up the preferred-merchant list screen: it supplies a fixed screen name and a localized
 * title, and builds the presenter that drives the list.
 */
package com.pellavio.deliverynow.deliverynow.funtions.prefermerchant;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class DNListPreferMerchantActivity extends BaseCommonActivity<ListPreferMerchantViewPresenter> {

    @Override
    protected String getScreenName() {
        return "ListPreferredMerchantScreen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_preferred_merchant);
    }

    @NonNull
    @Override
    public ListPreferMerchantViewPresenter createViewPresenter() {
        // The presenter is subclassed here so the app bar layout becomes a list header, and its
        // inflated view is handed to the activity's own header setup.
        return new ListPreferMerchantViewPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view -> DNListPreferMerchantActivity.this.initActivityHeaderUI(view));
            }
        };
    }
}
