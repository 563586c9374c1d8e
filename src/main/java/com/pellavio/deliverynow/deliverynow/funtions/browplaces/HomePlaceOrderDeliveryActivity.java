/*
 * Switches between a browse page and a deals page in a view pager, using a two-button toolbar
 * whose colors and backgrounds come from intent extras. setUpTab styles the toolbar, passes all
 * intent extras to the browse fragment as its arguments, and gives the adapter browse first and
 * deals second; the left and right buttons select items 0 and 1. The first onResume picks the
 * starting page from TAB_CURRENT_TAB, and each switch calls that page's onTabVisible. A global
 * delivery system alert is requested at most once per tab for each activity instance.
 */
package com.pellavio.deliverynow.deliverynow.funtions.browplaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.ViewPagerAdapter;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.CustomViewPager;
import com.pellavio.deliverynow.deliverynow.funtions.deal.fragments.TabDealFoodyFragment;
import com.pellavio.deliverynow.deliverynow.views.BtnToolBarView;

public class HomePlaceOrderDeliveryActivity extends BaseActivity implements BtnToolBarView.OnClickBtnListener, View.OnClickListener {
    /**
     * Both pages are created along with the activity, so setUpTab can set arguments and the deal
     * sub-tab before the adapter attaches them.
     */
    private BrowPlaceOrderDeliveryFoodyFragment placeOrderDeliveryFragment = BrowPlaceOrderDeliveryFoodyFragment.newInstance();
    private TabDealFoodyFragment tabDealFoodyFragment = TabDealFoodyFragment.newInstance();
    private CustomViewPager viewPager;
    private ViewPagerAdapter adapter;
    private boolean isFirstLoad = true;
    private View btnBack;
    private View imgSearch;
    private BtnToolBarView btnToolBarView;
    private boolean tabHomeSystemAlertShown;
    private boolean tabDealSystemAlertShown;


    public static final String TAB_TEXT_COLOR_SELECTED = "tab_text_color_selected";
    public static final String TAB_TEXT_COLOR_UN_SELECTED = "tab_text_color_un_selected";
    public static final String TAB_FULL_BACKGROUND_SELECTOR = "tab_full_background_selector";
    public static final String TAB_LEFT_BACKGROUND_SELECTOR = "tab_left_background_selector";
    public static final String TAB_RIGHT_BACKGROUND_SELECTOR = "tab_right_background_selector";
    public static final String TAB_CURRENT_TAB = "tab_current_tab";
    public static final String TAB_CURRENT_TYPE = "tab_current_type";


    /**
     * Carries only styling; callers add TAB_CURRENT_TAB or TAB_CURRENT_TYPE themselves to choose
     * the starting page or the deal sub-tab.
     */
    public static Intent createIntentHomePlaceOrderDeliveryActivity(Context context, @ColorInt int tabTextColorSelected, @ColorInt int tabTextColorUnSelected,
                                                                    @DrawableRes int leftSelectorBackground, @DrawableRes int rightSelectorBackground, @DrawableRes int fullSelectorBackground) {
        Intent intent = new Intent(context, HomePlaceOrderDeliveryActivity.class);
        intent.putExtra(TAB_TEXT_COLOR_SELECTED, tabTextColorSelected);
        intent.putExtra(TAB_TEXT_COLOR_UN_SELECTED, tabTextColorUnSelected);
        intent.putExtra(TAB_LEFT_BACKGROUND_SELECTOR, leftSelectorBackground);
        intent.putExtra(TAB_RIGHT_BACKGROUND_SELECTOR, rightSelectorBackground);
        intent.putExtra(TAB_FULL_BACKGROUND_SELECTOR, fullSelectorBackground);
        return intent;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_home_place_order_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        btnBack = findViewId(R.id.btn_back);
        btnBack.setOnClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
        setUpTab();
    }

    private void setUpTab() {
        Intent intent = getIntent();
        // Missing extras fall back to opaque white selected text, opaque black unselected text and
        // the module's default drawables.
        int textColorSelected = intent.getIntExtra(TAB_TEXT_COLOR_SELECTED, 0xFFFFFFFF);
        int textColorUnSelected = intent.getIntExtra(TAB_TEXT_COLOR_UN_SELECTED, 0xFF000000);
        int leftBackground = intent.getIntExtra(TAB_LEFT_BACKGROUND_SELECTOR, R.drawable.dn_bg_bnt_deal_left_selected);
        int rightBackground = intent.getIntExtra(TAB_RIGHT_BACKGROUND_SELECTOR, R.drawable.dn_bg_bnt_deal_right_selected);
        int fullBackground = intent.getIntExtra(TAB_FULL_BACKGROUND_SELECTOR, R.drawable.dn_bg_464646_border_radius_3);

        btnToolBarView = (BtnToolBarView) findViewId(R.id.btnToolBarView);
        btnToolBarView.setLeftText(getString(R.string.txt_tab_browse));
        btnToolBarView.setRightText(getString(R.string.txt_tab_deals));
        btnToolBarView.setOnClickBtnListener(this);
        btnToolBarView.setTabTextColorSelected(textColorSelected);
        btnToolBarView.setTabTextColorUnselected(textColorUnSelected);
        btnToolBarView.setLeftBackground(leftBackground);
        btnToolBarView.setRightBackground(rightBackground);
        btnToolBarView.setFullBackground(fullBackground);

        String currentType = getIntent().getStringExtra(TAB_CURRENT_TYPE);
        // A missing type leaves the deal fragment's tab unchanged; "next" in any letter case picks
        // sub-tab 1, and any other value picks sub-tab 0.
        if (!TextUtils.isEmpty(currentType)) {
            if ("next".equalsIgnoreCase(currentType)) {
                tabDealFoodyFragment.setCurrentTab(1);
            } else {
                tabDealFoodyFragment.setCurrentTab(0);
            }
        }
        viewPager = (CustomViewPager) findViewId(R.id.custom_view_pager);
        // Every extra, styling keys included, becomes the browse fragment's arguments; this is set
        // before the adapter adds the fragment.
        if (intent.getExtras() != null) {
            placeOrderDeliveryFragment.setArguments(intent.getExtras());
        }
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), placeOrderDeliveryFragment, tabDealFoodyFragment);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both pages alive while switching, so neither is
        // torn down and rebuilt.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Browse is the first page shown, so its alert is requested here; the deals alert waits
        // for the first right-button click.
        showGlobalDeliverySystemAlert(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the first resume, so coming back from another screen keeps the user's page.
        // Only "deal" in any letter case opens deals; a missing or other tag opens browse.
        if (isFirstLoad) {
            String tag = getIntent().getStringExtra(TAB_CURRENT_TAB);
            if ("deal".equalsIgnoreCase(tag)) {
                btnToolBarView.selectBtnRight();
                onClickRightButton();
            } else {
                btnToolBarView.selectBtnLeft();
                onClickLeftButton();
            }
            isFirstLoad = false;
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.item_menu_search) {
            onSearchMenuItemClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // isShowMenu returns false here, so the search menu item appears only in subclasses that
        // override it.
        if (isShowMenu()) {
            getMenuInflater().inflate(R.menu.dn_menu_search, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getScreenName() {
        return "HomePlaceOrderDeliveryActivity";
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.img_search) {
            onSearchMenuItemClicked();
        }
    }

    /**
     * Empty hook shared by the menu item and img_search; subclasses override it to react to
     * search.
     */
    protected void onSearchMenuItemClicked() {
    }

    protected boolean isShowMenu() {
        return false;
    }

    @Override
    public void onClickLeftButton() {
        viewPager.setCurrentItem(0);
        setTabVisibleForChild(0);
    }

    @Override
    public void onClickRightButton() {
        viewPager.setCurrentItem(1);
        setTabVisibleForChild(1);
        showGlobalDeliverySystemAlert(1);
    }

    private void setTabVisibleForChild(int index) {
        // The index is checked against the page count, and the page is cast to BaseFragment, so
        // every adapter page must extend it.
        if (adapter != null && index < adapter.getCount()) {
            BaseFragment baseFragment = (BaseFragment) adapter.getListFragment().get(index);
            baseFragment.onTabVisible();
        }
    }

    private void showGlobalDeliverySystemAlert(int index) {
        if(index == 0){
            // Each flag limits that tab's alert request to once per activity instance; both tabs
            // make the same call.
            if(!tabHomeSystemAlertShown){
                tabHomeSystemAlertShown = true;
                DNUtilFuntions.getGlobalDeliverySystemAlert(this, false, null);
            }
        } else if(index == 1){
            if(!tabDealSystemAlertShown){
                tabDealSystemAlertShown = true;
                DNUtilFuntions.getGlobalDeliverySystemAlert(this, false, null);
            }
        }
    }
}
