/*
 * Shows one e-coupon's details through a DetailECouponFragment filled from the launching intent's
 * extras, and adds a share menu whose action is passed to that fragment. The fragment is kept in a
 * field so the menu handler can reach it after setUpUI has run.
 */
package com.pellavio.ui.functions.ecoupon.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.fragments.DetailECouponFragment;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class DetailECouponActivity extends BaseCompatActivity {
    /**
     * Set in setUpUI and read by onOptionsItemSelected; it stays null until setUpUI runs, which is
     * why the menu handler checks it.
     */
    private DetailECouponFragment detailECouponFragment;

    @Override
    protected int layoutId() {
        return R.layout.activity_detail_e_coupon;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(FUtils.getString(UIUtil.isIndoServer()?R.string.txt_e_coupon_detail2:R.string.txt_e_coupon_detail));
        detailECouponFragment = DetailECouponFragment.newInstance();
        if (getIntent() != null && getIntent().getExtras() != null)
            detailECouponFragment.setArguments(getIntent().getExtras());
        replaceFragment(com.pellavio.tablenow.R.id.content, detailECouponFragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing is delegated to the fragment; afterwards the event still falls through to super,
        // whose result is returned for every item, the share item included.
        if(item.getItemId() == com.pellavio.base.R.id.item_menu_share && detailECouponFragment != null) {
            detailECouponFragment.shareCouponInfo();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int menuId() {
        return com.pellavio.base.R.menu.menu_share;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "DetailECouponScreen";
    }
}
