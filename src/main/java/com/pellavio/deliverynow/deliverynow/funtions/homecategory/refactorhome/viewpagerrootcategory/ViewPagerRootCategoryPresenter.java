/*
 * Builds the root-category screen: a non-swipeable pager of per-category fragments with an icon
 * tab strip and optional back and search buttons. Categories come from the children of the master
 * root held in DNGlobalData; initUI creates the adapter, initEvents wires the buttons and page
 * listener, and initData asks the first page to load. Selecting a page writes the category back to
 * DNGlobalData, notifies the click listener, tells that page's fragment to load and sends
 * analytics events. changeMasterRoot and onChangeLanguage replace the adapter's categories and
 * refresh the tabs, and activity and permission results go to the page currently shown.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.viewpagerrootcategory;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.view.CustomViewPager;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.rootcategory.RootCategoryFragment;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.CustomPagerSlidingTabStrip;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.ToolBarSearchView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerRootCategoryPresenter extends BaseViewPresenter implements ViewPager.OnPageChangeListener {
    protected CustomViewPager viewPager;
    protected CustomPagerSlidingTabStrip tabs;
    protected View btnBack;
    protected View btnSearch;
    protected ViewPagerRootCategoryAdapter adapter;
    protected FragmentManager fragmentManager;
    protected OnClickCategoryListener onClickCategoryListener;
    protected ToolBarSearchView.OnToolBarSearchClickListener onToolBarSearchClickListener;
    protected boolean enableToolBarSearch = true;
    protected DnCategory rootCategory;
    /**
     * Taken from the global state when the presenter is constructed; afterwards only
     * checkDiffMasterRoot updates it, comparing each changeMasterRoot call against it.
     */
    protected DnMasterRootCategory currentMasterRootCategory = DNGlobalData.getInstance().getCurrentMasterRootCategory();

    public ViewPagerRootCategoryPresenter(FragmentActivity activity, FragmentManager fragmentManager) {
        super(activity);
        this.fragmentManager = fragmentManager;
    }

    public ViewPagerRootCategoryPresenter(@NonNull FragmentActivity activity,
                                          FragmentManager fragmentManager, DnCategory rootCategory) {
        super(activity);
        this.fragmentManager = fragmentManager;
        this.rootCategory = rootCategory;
    }

    public void setRootCategory(DnCategory rootCategory) {
        this.rootCategory = rootCategory;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_view_pager_root_category;
    }

    /**
     * Protected so subclasses can change the highlight and default tab colours that initUI
     * applies.
     */
    protected int getTabHighlightColor() {
        return Color.parseColor("#1F8FFF");
    }

    protected int getDefaultColorTabItem() {
        return -1;
    }

    @Override
    protected void initUI(View rootView) {
        btnBack = findViewById(R.id.btn_back);
        btnSearch = findViewById(R.id.btn_search);
        tabs = (CustomPagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setColorHighlightTab(getTabHighlightColor());
        tabs.setIndicatorColor(getTabHighlightColor());
        tabs.setDefaultColorTabItem(getDefaultColorTabItem());

        viewPager = (CustomViewPager) findViewById(R.id.view_pager_sub_category);
        // Pages change only through the tabs or the select methods, not by swiping.
        viewPager.setSwipeEnabled(false);
        ArrayList<DnCategory> rootCategories = getRootCategories();
        adapter = new ViewPagerRootCategoryAdapter(fragmentManager, rootCategories);
        viewPager.setAdapter(adapter);

        tabs.setViewPager(viewPager);
        // As many off-screen pages as categories keeps every created page alive; changeMasterRoot
        // and onChangeLanguage reset this after the count changes.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Falls back to the globally stored root category when none was passed to the constructor.
        if (rootCategory == null) {
            rootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
        }
        // enableToolBarSearch must be set before initUI runs; changing it later does not update
        // the buttons.
        if (enableToolBarSearch) {
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        btnBack.setOnClickListener(v -> {
            if (onToolBarSearchClickListener != null) {
                onToolBarSearchClickListener.onClickBack();
            }
        });

        btnSearch.setOnClickListener(v -> {
            if (onToolBarSearchClickListener != null) {
                onToolBarSearchClickListener.onClickSearch();
            }
            //Track
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "Search", CommonGlobalData.getInstance().getCurrentCityName(), false);
        });

        // The tab strip is given this presenter as its page-change listener, so onPageSelected is
        // reached through it.
        tabs.setOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // With no categories nothing is loaded or highlighted; otherwise page 0 is asked to load
        // and its tab highlighted.
        if (adapter.getCount() > 0) {
            pendingSelectTab(0);
            tabs.highlightTab(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        DnCategory dnCategory = adapter.getRootCategory(position);
        if (dnCategory != null) {
            // The chosen category becomes the global current root before the listener runs, so
            // listener code already sees the new value.
            DNGlobalData.getInstance().setCurrentRootCategory(dnCategory);
            if (onClickCategoryListener != null) {
                onClickCategoryListener.onClickCategory(dnCategory);
            }
            pendingSelectTab(position);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "ViewCategory", dnCategory.getName(), false);
            Map<String, Object> values = new HashMap<>();
            values.put("category", dnCategory.getName());
            AppsFlyerTracker.trackEvent("af_delivery_browse_cat", values);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (adapter != null) {
                // Forwards to the fragment at the pager's current index; a failure such as an
                // index past the list is printed and ignored.
                RootCategoryFragment rootCategoryFragment = adapter.getFragments().get(viewPager.getCurrentItem());
                rootCategoryFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (adapter != null) {
                RootCategoryFragment rootCategoryFragment = adapter.getFragments().get(viewPager.getCurrentItem());
                rootCategoryFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnClickCategoryListener(OnClickCategoryListener onClickCategoryListener) {
        this.onClickCategoryListener = onClickCategoryListener;
    }

    public void enableToolBarSearch(boolean isEnable) {
        this.enableToolBarSearch = isEnable;
    }

    public void setOnToolBarSearchClickListener(ToolBarSearchView.OnToolBarSearchClickListener onToolBarSearchClickListener) {
        this.onToolBarSearchClickListener = onToolBarSearchClickListener;
    }

    public void changeMasterRoot(DnMasterRootCategory dnCategory, DnCategory rootCategory) {
        // Rebuilding happens only when checkDiffMasterRoot reports a new master and one was given;
        // the selection below runs either way, so a same-master call just switches the page.
        if (checkDiffMasterRoot(dnCategory) && adapter != null && dnCategory != null) {
            ArrayList<DnCategory> cateRoots = (ArrayList<DnCategory>) dnCategory.getDnChildren().clone();
            adapter.changeRootCategories(cateRoots);
            viewPager.setOffscreenPageLimit(adapter.getCount());
            tabs.notifyDataSetChanged();
        }
        performSelectCategory(rootCategory);
    }

    /**
     * Unlike selectCategory, this also highlights the tab and asks the page to load directly,
     * using the index that getIndex computes.
     */
    public void performSelectCategory(DnCategory rootCategory) {
        int index = getIndex(rootCategory);
        viewPager.setCurrentItem(index);
        tabs.highlightTab(index);
        pendingSelectTab(index);
    }

    public void onChangeLanguage() {
        if (adapter != null) {
            ArrayList<DnCategory> rootCategories = getRootCategories();
            ArrayList<DnCategory> dnCategories = rootCategories != null ? (ArrayList<DnCategory>) rootCategories.clone() : null;
            // A null or empty list leaves the current tabs as they are.
            if (dnCategories != null && !ValidUtil.isListEmpty(dnCategories)) {
                adapter.changeRootCategories(dnCategories);
                viewPager.setOffscreenPageLimit(adapter.getCount());
                tabs.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only moves the pager to the matching page; it neither highlights the tab nor calls
     * pendingSelectTab itself.
     */
    public void selectCategory(DnCategory dnCategory) {
        int index = getIndex(dnCategory);
        viewPager.setCurrentItem(index);
    }

    /**
     * Returns true and stores the argument when the ids differ or when nothing is stored yet, even
     * if the argument is null; returns false when the ids match or when a master is stored but the
     * argument is null. Example: stored id 5, given id 7 returns true and stores 7; a second call
     * with 7 returns false.
     */
    private boolean checkDiffMasterRoot(DnMasterRootCategory dnCategory) {
        boolean isMasterRootChanged = true;
        if (currentMasterRootCategory != null && dnCategory != null) {
            if (!currentMasterRootCategory.getId().equals(dnCategory.getId())) {
                currentMasterRootCategory = dnCategory;
            } else {
                isMasterRootChanged = false;
            }
        } else if (currentMasterRootCategory != null) {
            isMasterRootChanged = false;
        } else {
            currentMasterRootCategory = dnCategory;
        }
        return isMasterRootChanged;
    }

    /**
     * Null when DNGlobalData holds no master root.
     */
    private ArrayList<DnCategory> getRootCategories() {
        ArrayList<DnCategory> rootCategories = null;
        DnMasterRootCategory dnMasterCategory = DNGlobalData.getInstance().getCurrentMasterRootCategory();
        if (dnMasterCategory != null) {
            // Cloned so the adapter's list, which changeRootCategories clears and refills, is
            // separate from the master's own children list.
            rootCategories = (ArrayList<DnCategory>) dnMasterCategory.getDnChildren().clone();
        }
        return rootCategories;
    }

    /**
     * Asks the page at position to load its data; errors such as a position past the list are
     * printed and swallowed.
     */
    private void pendingSelectTab(int position) {
        try {
            RootCategoryFragment rootCategoryFragment = (RootCategoryFragment) adapter.getItem(position);
            if (rootCategoryFragment != null) {
                rootCategoryFragment.pendingLoadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the children of the global master root, not the adapter's list, matching by id
     * first; if no id matches, indexOf's result is returned, which is -1 when the category is
     * absent. With no master or no children it returns 0. Example: children with ids 3, 8, 9 and a
     * category with id 8 give 1.
     */
    private int getIndex(DnCategory rootCategory) {
        ArrayList<DnCategory> rootCategories = getRootCategories();
        if (rootCategories != null && !ValidUtil.isListEmpty(rootCategories)) {
            for (int i = 0; i < rootCategories.size(); i++) {
                DnCategory dnCategory = rootCategories.get(i);
                if (rootCategory.getId().equals(dnCategory.getId())) {
                    return i;
                }
            }
            return rootCategories.indexOf(rootCategory);
        }
        return 0;
    }
}
