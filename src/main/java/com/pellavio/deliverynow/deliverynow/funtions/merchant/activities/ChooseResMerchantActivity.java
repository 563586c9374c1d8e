/*
 * Hosts the restaurant-merchant picker: a screen without a toolbar whose content area holds a
 * single ChooseResMerchantFragment, with swipe-back enabled and no data setup or loading of its
 * own.
 */
package com.pellavio.deliverynow.deliverynow.funtions.merchant.activities;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.fragments.ChooseResMerchantFragment;

public class ChooseResMerchantActivity extends BaseActivity {
    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_no_toolbar_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        ChooseResMerchantFragment chooseResMerchantFragment = ChooseResMerchantFragment.newInstance();
        // The fragment ends this activity itself with RESULT_OK and the chosen ResOwnerShip, so
        // callers read the pick from the activity result.
        replaceFragment(R.id.content, chooseResMerchantFragment);
    }

    @Override
    protected void setUpData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getScreenName() {
        return "Search Merchant Screen";
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }
}
