/*
 * Shows the user's coupons in three pages (available, used and expired), each a MyECouponFragment
 * built for one CouponStatus. A BottomMenuView acts as the tab bar: its click callback sets the
 * pager's page. Swiping is turned off, so tab clicks are the only way to switch pages. The options
 * menu's more-action item opens the coupon market.
 */
package com.pellavio.ui.functions.ecoupon.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.ViewPagerAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.fragments.MyECouponFragment;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class MyECouponActivity extends BaseCompatActivity implements BottomMenuView.OnClickBottomMenuListener {
    private BottomMenuView tabMyECoupon;
    private CustomViewPager viewPager;
    private ViewPagerAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_my_e_coupon;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(FUtils.getString(UIUtil.isIndoServer()?R.string.txt_my_coupon_history:R.string.txt_my_coupon_history2));
        tabMyECoupon = (BottomMenuView) findViewId(R.id.tab_my_e_coupon);
        viewPager = (CustomViewPager) findViewId(R.id.view_pager);
        setUpTab();
        tabMyECoupon.setOnClickBottomMenuListener(this);
        // Nothing here moves the bottom menu when the page changes, so allowing swipes would let
        // the page and the selected tab drift apart.
        viewPager.setSwipeEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == com.pellavio.base.R.id.item_menu_more_action){
            FoodyAction.openECouponMarket(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int menuId() {
        return R.menu.menu_plus_action;
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "MyECouponScreen";
    }

    @Override
    public void onClickTab(int position) {
        // The tab position is used directly as the page index, so the bottom menu's tab order must
        // match the adapter's fragment order: 0 available, 1 used, 2 expired.
        viewPager.setCurrentItem(position);
    }

    private void setUpTab() {
        MyECouponFragment availableCoupon =  MyECouponFragment.newInstance(CouponStatus.available);
        MyECouponFragment usedCoupon =  MyECouponFragment.newInstance(CouponStatus.used);
        MyECouponFragment expiredCoupon =  MyECouponFragment.newInstance(CouponStatus.expired);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), availableCoupon, usedCoupon, expiredCoupon);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count (3 here), so every page stays alive once
        // created and switching tabs does not tear down a page's fragment view.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }
}
