/*
 * Hosts a BuyECouponResultFragment as the whole screen and hands it the launching intent's extras
 * as its arguments; the title string resource depends on UIUtil.isIndoServer().
 */
package com.pellavio.ui.functions.ecoupon.activities;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.fragments.BuyECouponResultFragment;
import com.pellavio.utils.UIUtil;

public class BuyECouponResultActivity extends BaseCompatActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_buy_e_coupon;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getString(UIUtil.isIndoServer() ? R.string.txt_buy_e_coupon2 : R.string.txt_buy_e_coupon));
        BuyECouponResultFragment buyECouponResultFragment = BuyECouponResultFragment.newInstance();
        // Extras are forwarded only when both the intent and its extras bundle exist, so a launch
        // without extras leaves the fragment with no arguments set at all.
        if (getIntent() != null && getIntent().getExtras() != null)
            buyECouponResultFragment.setArguments(getIntent().getExtras());
        replaceFragment(com.pellavio.tablenow.R.id.content, buyECouponResultFragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "BuyECouponResultScreen";
    }
}
