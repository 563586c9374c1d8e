/*
 * Hosts the merchant-picking screen by placing one ChooseResExpressNowFragment into the content
 * container of a layout without a toolbar, and leaves data setup and loading to that fragment.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;

public class ChooseResExpressNowActivity extends BaseActivity {
    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_no_toolbar_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        ChooseResExpressNowFragment chooseResExpressNowFragment = ChooseResExpressNowFragment.newInstance();
        // A new fragment is created on each setUpUI call and replaces whatever R.id.content
        // already holds.
        replaceFragment(R.id.content, chooseResExpressNowFragment);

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
