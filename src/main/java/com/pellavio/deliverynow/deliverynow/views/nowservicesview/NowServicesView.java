/*
 * Shows the now-services master categories for the current city as swipeable pages, one
 * MasterCategoryFragment per DnMasterRootCategory. A sliding tab strip and a dot indicator are
 * bound to the same ViewPager. initUI reads the city and its services from DNGlobalData and builds
 * the pager adapter, and changeMasterRoot later swaps in another city's list. When the selected
 * page changes, or a reset returns to page 0 with no page change, the selected category becomes
 * DNGlobalData's current master root and goes to the OnSlidingMasterCategory listener. Every page
 * fragment the adapter creates receives the click listener passed to the constructor.
 */
package com.pellavio.deliverynow.deliverynow.views.nowservicesview;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.views.tabtripuber.SlidingTabTripUber;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class NowServicesView extends BaseViewPresenter {
    private MasterCategoryPagerAdapter adapter;
    private CircleIndicator indicator;
    private SlidingTabTripUber tabs;
    private OnSlidingMasterCategory onSlidingMasterCategory;
    private OnClickCategoryListener onClickCategoryListener;

    private ViewPager viewPager;
    private Handler handlerUpdate = new Handler();
    /**
     * The manager that owns the page fragments, given to the adapter.
     */
    private FragmentManager fragmentManager;

    public NowServicesView(@NonNull FragmentActivity activity, FragmentManager fragmentManager, View rootView, OnClickCategoryListener onClickCategoryListener) {
        super(activity, rootView);
        this.fragmentManager = fragmentManager;

        this.onClickCategoryListener = onClickCategoryListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_now_services_view;
    }

    @Override
    protected void initUI(View view) {
        tabs = (SlidingTabTripUber) findViewById(view, R.id.tabs);
        viewPager = (ViewPager) findViewById(view, R.id.view_pager_now_services);
        indicator = (CircleIndicator) findViewById(view, R.id.indicator);

        // The starting page set comes from the city that is current when the view is built.
        City city = DNGlobalData.getInstance().getCurrentCity();
        List<DnMasterRootCategory> nowServices = DNGlobalData.getInstance().getNowServices(city);

        adapter = new MasterCategoryPagerAdapter(fragmentManager, nowServices);
        viewPager.setAdapter(adapter);
        // Tabs and indicator are bound after the adapter is set, so they read the page count from
        // it.
        tabs.setViewPager(viewPager);
        indicator.setViewPager(viewPager);

        // With zero or one service there is nothing to swipe between, so the dots are hidden.
        if (ValidUtil.isListEmpty(nowServices) || nowServices.size() == 1) {
            indicator.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the category through the adapter at the pager's current item, which at
                // this point is the newly selected position.
                final DnMasterRootCategory masterRootCategory = getCurrentNowService();
                if (masterRootCategory != null) {
                    // Global state is updated before the listener runs, so a listener that reads
                    // DNGlobalData already sees the new master root.
                    DNGlobalData.getInstance().setCurrentMasterRootCategory(masterRootCategory);
                    if (onSlidingMasterCategory != null) {
                        onSlidingMasterCategory.onSliding(masterRootCategory);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * Returns the placeholder of the page shown now, or null when there is no adapter, no pager or
     * no services.
     */
    public String getSearchHint() {
        DnCategory currentNowService = getCurrentNowService();
        if (currentNowService != null) {
            return currentNowService.getSearchPlaceHolder();
        }
        return null;
    }

    public void setOnSlidingMasterCategory(OnSlidingMasterCategory onSlidingMasterCategory) {
        this.onSlidingMasterCategory = onSlidingMasterCategory;
    }

    /**
     * Called with the newly current master category after the global current master root has been
     * set; the callers here always pass a non-null value.
     */
    public interface OnSlidingMasterCategory {
        void onSliding(@Nullable DnCategory masterCategory);
    }

    /**
     * Before initUI runs the adapter is null, so the list is not applied. The indicator is rebound
     * in both cases so its dots match the new page count.
     */
    public void changeMasterRoot(City city) {
        List<DnMasterRootCategory> nowServices = DNGlobalData.getInstance().getNowServices(city);

        if (adapter != null) {
            adapter.setNowServices(nowServices);
        }

        indicator.setViewPager(viewPager);
    }

    /**
     * The position must be a valid page index; it goes to the pager as it is.
     */
    public void selectMaster(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Builds page fragments lazily from the list of services and gives each one the outer view's
     * click listener. Page titles come from the service names.
     */
    private class MasterCategoryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Starts as an empty list, so the adapter reports zero pages when it is given a null or
         * empty list.
         */
        private List<DnMasterRootCategory> nowServices = new ArrayList<>();

        MasterCategoryPagerAdapter(FragmentManager fm, List<DnMasterRootCategory> nowServices) {
            super(fm);

            if (!ValidUtil.isListEmpty(nowServices)) {
                // Keeps the caller's list object itself, so setNowServices below clears and
                // refills that same list.
                this.nowServices = nowServices;
            }
        }

        @Override
        public CharSequence getPageTitle(int index) {
            // The index must be within the list; titles are service names.
            return nowServices.get(index).getName();
        }

        @Override
        public int getCount() {
            return nowServices.size();
        }

        @Override
        public Fragment getItem(int position) {
            DnCategory masterCategory = getMasterCategory(position);

            // The listener is set right after creation, before the pager adds the fragment, so the
            // presenter is built with it.
            MasterCategoryFragment fragment = MasterCategoryFragment.newInstance(masterCategory);
            fragment.setOnClickCategoryListener(onClickCategoryListener);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager drop and recreate all fragments on
            // notifyDataSetChanged, so the pages show the new city's list.
            return POSITION_NONE;
        }

        public void setNowServices(List<DnMasterRootCategory> nowServices) {
            this.nowServices.clear();
            if (!ValidUtil.isListEmpty(nowServices)) {
                this.nowServices.addAll(nowServices);
                // Read before the reset: if the pager was not on page 0, setCurrentItem(0) fires
                // onPageSelected, which publishes the first service itself.
                boolean wasOnFirstPage = viewPager.getCurrentItem() == 0;
                notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                if (wasOnFirstPage) {
                    // No page-selected event fires when the pager is already on page 0.
                    DnMasterRootCategory first = this.nowServices.get(0);
                    DNGlobalData.getInstance().setCurrentMasterRootCategory(first);
                    if (onSlidingMasterCategory != null) {
                        onSlidingMasterCategory.onSliding(first);
                    }
                }
            } else {
                // An empty or null list leaves the pager with no pages. No listener is called and
                // the global current master root is not changed.
                notifyDataSetChanged();
            }
        }

        private DnMasterRootCategory getMasterCategory(int position) {
            // Gives null only for an empty list; a position past the end of a non-empty list still
            // makes get throw.
            return ValidUtil.isListEmpty(nowServices) ? null : nowServices.get(position);
        }
    }

    /**
     * Null until initUI has built the adapter and found the pager.
     */
    private DnMasterRootCategory getCurrentNowService() {
        if (adapter != null && viewPager != null) {
            return adapter.getMasterCategory(viewPager.getCurrentItem());
        }
        return null;
    }
}
