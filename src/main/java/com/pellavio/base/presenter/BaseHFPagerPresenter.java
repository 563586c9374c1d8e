/*
 * Builds a header-and-footer page whose body is a ViewPager of fragments supplied by a subclass,
 * and passes paging and scroll events on to those fragments. createPageView inflates the pager
 * layout. initPageUI then asks createFragmentArray for the fragments, wraps them in a
 * ViewPagerAdapter and wires up the pager, so adapter and viewPager stay null until it runs.
 * onPageSelected records the current index and tells each fragment whether it is the visible tab.
 * switchPage and getFragmentAtPos guard their indexes through checkPageSelectedValidation, and
 * scrollToTop adds a check against the fragments array.
 */
package com.pellavio.base.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.R;
import com.pellavio.base.listener.EndlessRecyclerOnScrollListener;
import com.pellavio.base.listview.adapter.ViewPagerAdapter;
import com.pellavio.common.view.CustomViewPager;
import com.pellavio.utils.FLog;

/**
 * 带有Header和Footer加坐ViewPaper和Fragment组合。
 * <p/>
 * 如：/mapV2/ titlebar, taps, listview/ and footer
 */
public abstract class BaseHFPagerPresenter extends BaseHFPresenter implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener {
    protected static final String TAG = BaseHFPagerPresenter.class.getName();

    /**
     * Looked up by id inside initPageUI. Every navigation method reads this field.
     */
    protected CustomViewPager viewPager;

    /**
     * Holds the root returned by createPageView and is not used anywhere else in this class.
     */
    private CustomViewPager customViewPager;

    protected ViewPagerAdapter adapter;

    protected BaseFragment[] fragments;

    /**
     * Written only by onPageSelected. Starting at 0 makes getCurrentFragment return the first page
     * before any selection event arrives.
     */
    protected int currentPageIndex = 0;

    public BaseHFPagerPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseHFPagerPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected View createPageView() {
        customViewPager = (CustomViewPager) inflaterPageView(R.layout.simple_view_pager_layout);
        return customViewPager;
    }

    @Override
    protected void initPageUI(View rootView) {
        // The array must exist before the adapter is built, because the adapter takes it directly.
        fragments = createFragmentArray();
        adapter = new ViewPagerAdapter(getFragmentManager(), fragments);

        viewPager = (CustomViewPager) findViewById(rootView, R.id.viewpager);
        viewPager.setAdapter(adapter);
        // ViewPager keeps this many pages alive on each side of the current page. With the default
        // of 5, up to five neighbours on each side are retained.
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit());
        viewPager.setSwipeEnabled(isViewPagerSwipeEnabled());
        // Registering this listener lets onPageSelected drive tab visibility.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseFragment fragment = adapter.getItem(i);
            // Fragments whose isFirstClicked() returns true are skipped here. Every other page in
            // the adapter is loaded at once.
            if (!fragment.isFirstClicked()) {
                fragment.loadData();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(int currentPage) {

    }

    @Override
    public void onEndList() {

    }

    @Override
    @CallSuper
    public void onScrollDown() {
        // @CallSuper: an override that skips super stops the header and footer from reacting to
        // scrolling.
        showHeader();
        showFooter();
    }

    @Override
    @CallSuper
    public void onScrollUp() {
        hideHeader();
        onhideFooterWhenScroll();
    }

    @Override
    public void scrollToTop() {
        int pageIndex = viewPager.getCurrentItem();
        // The extra fragments.length check bounds the array on its own, apart from the adapter
        // count.
        if (checkPageSelectedValidation(pageIndex) && pageIndex < fragments.length) {
            if (fragments[pageIndex] != null) {
                fragments[pageIndex].scrollToTop();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // An exception thrown by any fragment ends the loop and is discarded, so later fragments
        // are not notified during that call.
        try {
            currentPageIndex = position;
            for (int i = 0; i < adapter.getCount(); i++) {
                // With 3 pages and position 1, page 1 gets onTabVisible while pages 0 and 2 get
                // onTabInvisible.
                if (position == i) {
                    adapter.getItem(i).onTabVisible();
                } else {
                    adapter.getItem(i).onTabInvisible();
                }
            }
        } catch (Exception e) {
        }
    }

    public void switchPage(int index) {
        FLog.d(TAG, "switchPage()" + index);
        // An index that fails validation is ignored without any change to the pager.
        if (checkPageSelectedValidation(index)) {
            viewPager.setCurrentItem(index);
        }
    }

    public BaseFragment getFragmentAtPos(int pos) {
        if (checkPageSelectedValidation(pos)) {
            return adapter.getItem(pos);
        }
        // Returns null for an invalid position, including any call made before initPageUI.
        return null;
    }

    public BaseFragment getCurrentFragment() {
        return getFragmentAtPos(getCurrentPageIndex());
    }

    public FragmentManager getFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    public boolean checkPageSelectedValidation(int pos) {
        // With 4 pages, pos 3 passes and pos 4 fails. Any call before initPageUI fails because
        // viewPager and adapter are still null.
        return viewPager != null && adapter != null && pos != -1 && adapter.getCount() > pos;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    @NonNull
    protected abstract BaseFragment[] createFragmentArray();

    /**
     * Read once, in initPageUI. Override it to retain more or fewer pages.
     */
    public int getOffscreenPageLimit() {
        return 5;
    }

    public int getRealPageCount() {
        // Returns 0 until initPageUI has created the adapter.
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Read once, in initPageUI.
     */
    protected abstract boolean isViewPagerSwipeEnabled();
}
