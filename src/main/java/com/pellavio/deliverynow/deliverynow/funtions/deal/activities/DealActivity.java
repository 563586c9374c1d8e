/*
 * Hosts the tabbed deal screen by placing a TabDealFragment in the content container and
 * requesting the global delivery system alert. The launching intent's extras are passed to the
 * fragment as its arguments.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal.activities;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.deal.fragments.TabDealFragment;

public class DealActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_no_toolbar_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_txt_deals);
        TabDealFragment mHomeFragment = TabDealFragment.newInstance();
        // Extras are copied only when both the intent and its extras exist; otherwise the fragment
        // starts with no arguments.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mHomeFragment.setArguments(getIntent().getExtras());
        }

        replaceFragment(R.id.content, mHomeFragment);
        DNUtilFuntions.getGlobalDeliverySystemAlert(this, false, null);
    }

    /**
     * Nothing is set up or loaded at the activity level; the fragment holds the content.
     */
    @Override
    protected void setUpData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getScreenName() {
        return "Deal Screen";
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }
}
