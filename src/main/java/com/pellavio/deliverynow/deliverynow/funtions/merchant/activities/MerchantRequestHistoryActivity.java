/*
 * Shows the merchant request history: a titled activity layout whose content area is replaced by a
 * MerchantRequestHistoryFragment, with swipe-back enabled. setUpData and loadData are empty, so
 * this activity fetches nothing itself.
 */
package com.pellavio.deliverynow.deliverynow.funtions.merchant.activities;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.MerchantRequestHistoryFragment;

public class MerchantRequestHistoryActivity extends BaseActivity {
    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The title is set from a string resource before the fragment is attached. Unlike the
        // picker screen, this layout is the one with a toolbar.
        setTitle(R.string.dn_txt_request_history);
        MerchantRequestHistoryFragment merchantRequestHistoryFragment = MerchantRequestHistoryFragment.newInstance();

        replaceFragment(R.id.content, merchantRequestHistoryFragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "MerchantRequestHistoryScreen";
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }
}
