/*
 * Shows the coupon programs of one category group in an activity: a three-tab sort bar above a
 * CouponList fragment, with pull-to-refresh. setUpUI reads the category id and name from the
 * launching intent and builds the tabs, setUpData sets the title, and loadData enables tab events,
 * passes the filter to the fragment and attaches it. A tab selection or a swipe refresh stores the
 * tab index, rebuilds the filter from the current city and that tab's sort code, and asks the same
 * fragment instance to refresh.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.ecoupon.couponmarket.fragment.CouponList;
import com.pellavio.utils.FoodySettings;

public class CouponMarketShortScreen extends BaseCompatActivity implements View.OnClickListener, NetworkViewStateAdapter.INetWorkViewStateListener, TabRound.ITabRound, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Selected tab position, starting at 0, used as the index into both sort arrays; it must stay
     * within 0..2 to match the three tabs added in setUpUI.
     */
    private int currentTypeIndex;
    TabRound tab_bar;
    SwipeRefreshLayout swipe_refresh_layout;

    private String categoryGroupId;
    private String categoryGroupName;
    /**
     * Sort code sent for each tab position; tab 1 sends "2".
     */
    private String[] sortType = {"1", "2", "4"};
    /**
     * Replaces sortType when isIndoServer is true; tab 1 then sends "5".
     */
    private String[] sortTypeIndo = {"1", "5", "6"};
    /**
     * Created once and reused, so setFilter and refresh always reach the fragment that
     * replaceFragment attached.
     */
    CouponList couponListFragment = new CouponList();


    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is missing, which leaves the title and the
        // filter's category id null.
        categoryGroupId = getIntent().getStringExtra(CATEGORY());
        categoryGroupName = getIntent().getStringExtra(CATEGORY_NAME());
        tab_bar = findViewId(R.id.tab_bar);
        tab_bar.addTab(getString(R.string.txt_market_tab_latest));
        tab_bar.addTab(getString(FoodySettings.getInstance().isIndoServer() ?
                R.string.txt_market_tab_topcoupon_in : R.string.txt_market_tab_topcoupon));
        tab_bar.addTab(getString(FoodySettings.getInstance().isIndoServer() ?
                R.string.txt_market_tab_vip_in : R.string.txt_market_tab_vip));
        tab_bar.resetState();

        swipe_refresh_layout = findViewId(com.pellavio.deliverynow.R.id.swipe_refresh_layout);
    }

    public static String CATEGORY() {
        return "categoryId";
    }

    public static String CATEGORY_NAME() {
        return "categoryName";
    }

    @Override
    protected void setUpData() {
        setTitle(categoryGroupName);
        // Kept disabled until loadData re-enables it and attaches this screen as the listener.
        tab_bar.setEnabled(false);
    }

    @Override
    protected void loadData() {
        validSwiftRefesh();
        validTabEvent();
        initRequestProgramList();
        // The filter is set before the fragment is attached, so its first load already has the
        // category, city and sort code.
        replaceFragment(R.id.viewContent, couponListFragment);
    }

    @Override
    public void setUpEvent() {
        swipe_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    protected String getScreenName() {
        return "ECoupon Market Category Screen";
    }

    @Override
    protected int layoutId() {
        return R.layout.coupon_market_short_screen;
    }

    private void refeshProgramList() {
        // The filter is rebuilt before refresh so that the reload uses the newly selected sort
        // code.
        initRequestProgramList();
        couponListFragment.refresh();
    }

    private void initRequestProgramList() {
        String brandId = null;
        // Example: with isIndoServer true and tab 2 selected, the sort code is "6"; otherwise it
        // is "4". brandId is always null here.
        couponListFragment.setFilter(categoryGroupId, GlobalData.getInstance().getCurrentCity().getId(),
                FoodySettings.getInstance().isIndoServer() ?
                sortTypeIndo[currentTypeIndex] : sortType[currentTypeIndex], brandId);

    }

    private void validSwiftRefesh() {
    }

    private void validTabEvent() {
        tab_bar.setEnabled(true);
        tab_bar.setiTabRound(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    public void onTabRound(int pos) {
        currentTypeIndex = pos;
        refeshProgramList();
    }

    @Override
    public void onRefresh() {
        refeshProgramList();
        // The spinner is cleared as soon as the refresh is requested, not when the fragment's data
        // arrives.
        swipe_refresh_layout.setRefreshing(false);
    }


}
