/*
 * Shows current and next deals as two pages of a pager, switched by a two-button toolbar. The
 * static factory packs tab colours, background drawables and the starting tab into the Intent, and
 * setUpTab reads them back. setUpUI wires the back and search views and calls setUpTab, which
 * builds the toolbar, the pager and its two fragments and assigns btnToolBarView. setUpUI must
 * therefore run before the first onResume, which picks the starting tab from the extra. Each tab
 * click moves the pager and calls onTabVisible on that page's fragment.
 */
package com.pellavio.ui.functions.deliverynow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.deliverynow.common.adapters.ViewPagerAdapter;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.CustomViewPager;
import com.pellavio.deliverynow.deliverynow.funtions.deal.fragments.CurrentDealFragment;
import com.pellavio.deliverynow.deliverynow.funtions.deal.fragments.NextDealFragment;
import com.pellavio.deliverynow.deliverynow.views.BtnToolBarView;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

/**
 * Listens to the toolbar's left/right buttons and to plain view clicks on the back and search
 * views.
 */
public class FoodyDeliveryDealActivity extends BaseActivity
		implements BtnToolBarView.OnClickBtnListener, View.OnClickListener {
	/**
	 * Intent extra keys shared by the factory and setUpTab; ListPlaceOrderDeliveryActivity writes
	 * the same strings as literals.
	 */
	public static final String TAB_TEXT_COLOR_SELECTED = "tab_text_color_selected";
	public static final String TAB_TEXT_COLOR_UN_SELECTED = "tab_text_color_un_selected";
	public static final String TAB_LEFT_BACKGROUND_SELECTOR = "tab_left_background_selector";
	public static final String TAB_RIGHT_BACKGROUND_SELECTOR = "tab_right_background_selector";
	public static final String TAB_FULL_BACKGROUND_SELECTOR = "tab_full_background_selector";
	/**
	 * Holds a String: "current" in any case opens the left tab, while any other value, including a
	 * missing extra, opens the right tab.
	 */
	public static final String TAB_CURRENT_TAB = "tab_current_tab";
	
    /**
     * Set to true in showGlobalDeliverySystemAlert.
     */
    private boolean tabDealSystemAlertShown;
    private boolean tabHomeSystemAlertShown;
    private BtnToolBarView btnToolBarView;
    private CustomViewPager viewPager;
    private ViewPagerAdapter adapter;
    private View btnBack;
    private View imgSearch;

    /**
     * Makes onResume choose the starting tab only once per instance, so later resumes keep the tab
     * the user picked. It is not saved in the Bundle, so a recreated activity starts as true
     * again.
     */
    private boolean isFirstLoad = true;
    
    /**
     * Pass "current" to open on current deals; any other value opens next deals. The drawables set
     * here replace the dn_ defaults used in setUpTab.
     */
    public static Intent createIntentDealFoodyDeliveryActivity(Context context, String current){
        // ARGB colors: opaque black selected, white unselected
        int selectColor     = -16777216;
        int unSelectColor   = -1;
        int leftSelector = R.drawable.bg_bnt_left_selected;
        int rightSelector = R.drawable.bg_bnt_right_selected;
        int fullBackgroundSelector = R.drawable.bg_bar;
		Intent intent = new Intent(context, FoodyDeliveryDealActivity.class);
		intent.putExtra(TAB_TEXT_COLOR_SELECTED, selectColor);
		intent.putExtra(TAB_TEXT_COLOR_UN_SELECTED, unSelectColor);
		intent.putExtra(TAB_LEFT_BACKGROUND_SELECTOR, leftSelector);
		intent.putExtra(TAB_RIGHT_BACKGROUND_SELECTOR, rightSelector);
		intent.putExtra(TAB_FULL_BACKGROUND_SELECTOR, fullBackgroundSelector);
		intent.putExtra(TAB_CURRENT_TAB, current);
		return intent;
	}

    @Override
    protected int layoutId() {
        return R.layout.dn_home_place_order_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The id comes from the payment module's R class, and onClick compares against that same
        // id, so both places must change together.
        btnBack = findViewId(com.pellavio.payment.R.id.btn_back);
        btnBack.setOnClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
        
        // Runs last because setUpTab also assigns btnToolBarView and viewPager, which onResume and
        // the tab callbacks use.
        setUpTab();
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Example: with the extra "Current", the left button is selected and the pager goes to
    	// page 0; with the extra null, page 1 is shown.
    	if (isFirstLoad) {
			String current = getIntent().getStringExtra(TAB_CURRENT_TAB);

			if ("current".equalsIgnoreCase(current)) {
				// selectBtnLeft sets the toolbar's state, and onClickLeftButton then moves the
				// pager and notifies the fragment, so both views agree on the start tab.
				btnToolBarView.selectBtnLeft();
				this.onClickLeftButton();
			} else {
				btnToolBarView.selectBtnRight();
				this.onClickRightButton();
			}
			isFirstLoad = false;
		}
    }

	@Override
	public void onFoodyEvent(FoodyEvent ev) {
		super.onFoodyEvent(ev);
	}

    /**
     * Reads the style extras with fallbacks for an Intent not built by the factory. Without
     * extras, selected text gets -1 and unselected text gets -16777216, the reverse of what the
     * factory sends, and the dn_ drawables are used.
     */
    private void setUpTab() {
        Intent intent                   = getIntent();
        int selColor                    = intent.getIntExtra(TAB_TEXT_COLOR_SELECTED, -1);
        int unSelColor                  = intent.getIntExtra(TAB_TEXT_COLOR_UN_SELECTED, -16777216);
        int leftSelector                = intent.getIntExtra(TAB_LEFT_BACKGROUND_SELECTOR, R.drawable.dn_bg_bnt_deal_left_selected);
        int rightSelector               = intent.getIntExtra(TAB_RIGHT_BACKGROUND_SELECTOR, R.drawable.dn_bg_bnt_deal_right_selected);
        int fullBackgroundSelector      = intent.getIntExtra(TAB_FULL_BACKGROUND_SELECTOR, R.drawable.dn_bg_464646_border_radius_3);
        btnToolBarView          = (BtnToolBarView) findViewId(R.id.btnToolBarView);
        btnToolBarView.setLeftText(getString(R.string.dn_txt_current_deals));
        btnToolBarView.setRightText(getString(R.string.dn_txt_next_deals));
        btnToolBarView.setOnClickBtnListener(this);
        btnToolBarView.setTabTextColorSelected(selColor);
        btnToolBarView.setTabTextColorUnselected(unSelColor);
        btnToolBarView.setLeftBackground(leftSelector);
        btnToolBarView.setRightBackground(rightSelector);
        btnToolBarView.setFullBackground(fullBackgroundSelector);

        viewPager = (CustomViewPager) findViewId(R.id.custom_view_pager);
        CurrentDealFragment currentDealFragment = CurrentDealFragment.newInstance();
        NextDealFragment nextDealFragment = NextDealFragment.newInstance();
        // Page order is fixed: index 0 is CurrentDealFragment and index 1 is NextDealFragment.
        // onClickLeftButton and onClickRightButton depend on this order.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), currentDealFragment, nextDealFragment);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so both fragments stay retained while switching and are
        // not rebuilt.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        showGlobalDeliverySystemAlert();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs the same search as the search icon, then still returns whatever the superclass
        // returns.
        if (item.getItemId() == com.pellavio.base.R.id.item_menu_search) {
            onSearchMenuItemClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns false in this class, so the menu is inflated only in subclasses that override
        // isShowMenu.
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
        // The back view closes the screen; the search icon starts the same search as the menu
        // item.
        if (v.getId() == com.pellavio.payment.R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.img_search) {
            onSearchMenuItemClicked();
        }
    }

    /**
     * Builds a place filter limited to places with delivery and opens on-demand search. It is
     * protected so subclasses can replace it.
     */
    protected void onSearchMenuItemClicked() {
    	SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
        filter.hasDelivery = true;

        FoodyAction.openOnDemandSearchForPlace(this, filter);
    }

    protected boolean isShowMenu() {
        return false;
    }

    @Override
    public void onClickLeftButton() {
        // Page 0, the current deals tab.
        viewPager.setCurrentItem(0);
        setTabVisibleForChild(0);

    }

    @Override
    public void onClickRightButton() {
        // Page 1, the next deals tab.
        viewPager.setCurrentItem(1);
        setTabVisibleForChild(1);

    }

    private void setTabVisibleForChild(int index) {
        // Skips the call when the adapter is not built yet or the index is past the end. For
        // example, with 2 pages, index 1 reaches NextDealFragment.
        if (adapter != null && index < adapter.getCount()) {
            BaseFragment fragmentAtIndex = adapter.getListFragment().get(index);
            fragmentAtIndex.onTabVisible();
        }
    }

    private void showGlobalDeliverySystemAlert() {
            // Records the flag, then asks the shared utility to show the global delivery alert for
            // this activity.
            tabDealSystemAlertShown = true;
            DNUtilFuntions.getGlobalDeliverySystemAlert(this, false, null);
    }
}
