/*
 * Fills the page area of the header/footer base with a ViewPager of child fragments supplied by
 * the subclass. The child fragments are kept alive together and notified as they become visible or
 * hidden. switchPage is the single path for changing page: it validates the index, moves the
 * pager, calls the subclass hook and then sends onTabVisible or onTabInvisible to every child.
 * Scroll events from the children drive the header and footer show/hide animations.
 */
package com.pellavio.common.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pellavio.common.base.adapter.ViewPagerAdapter;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.utils.FLog;

public abstract class BasePagerFragment extends BaseHeaderFooterFragment
        implements ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener,
        EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener {

    protected static final String TAG = BasePagerFragment.class.getName();

    /**
     * Filled once in initPageUI from createFragmentArray() and shared with the adapter; initEvents
     * iterates it, so it must be set before then.
     */
    protected ABaseFragment[] fragments;
    protected CustomViewPager viewPager;
    protected ViewPagerAdapter adapter;
    /**
     * Remembers the last page chosen through switchPage, so onTabVisible can return to it after
     * the first showing.
     */
    protected int currentPageIndex = 0;

    @Override
    @LayoutRes
    protected int inflatePageLayout() {
        return R.layout.simple_viewpager_layout;
    }

    @Override
    protected void initPageUI() {
        fragments = createFragmentArray();
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager = (CustomViewPager) findViewById(com.pellavio.login.R.id.viewpager);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every child fragment stays created while
        // the user moves between pages.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setSwipeEnabled(isViewPagerSwipeEnabled());
        viewPager.addOnPageChangeListener(this);
    }

    @NonNull
    protected abstract ABaseFragment[] createFragmentArray();

    @Override
    protected void initEvents() {
        // Each child reports refresh and list-scroll events back to this fragment and also
        // receives the listener lists held by the base class.
        for (int i = 0; i < fragments.length; i++) {
            ABaseFragment fragment = fragments[i];
            fragment.addOnRefreshListener(this);
            fragment.addRvOnScrollListener(this);
            fragment.addListOnRefreshListener(refreshListeners);
            fragment.addListRvOnScrollListener(scrollListeners);
        }
    }

    @Override
    protected void initData() {

    }

    //======== Override Events =========

    @Override
    public void onRefresh() {
    }

    @Override
    public void onTabVisible() {
        FLog.d(TAG, "onTabVisible()");
        // On the first showing the subclass's default page is opened and the flag is set. On later
        // showings the last page from currentPageIndex is restored.
        if (!isFirstClicked()) {
            switchPage(getDefaultPageIndex());
            setIsFirstClicked(true);
        } else {
            switchPage(currentPageIndex);
        }
    }

    @Override
    public void onTabInvisible() {
        FLog.d(TAG, "onTabInvisible()");
    }

    @Override
    public void onLoadMore(int currentPage) {

    }

    @Override
    public void onRefreshData() {
        // Calls onRefreshData on each child page whose isFirstClicked() is false and skips those
        // reporting true.
        for (int i = 0; i < adapter.getCount(); i++) {
            ABaseFragment fragment = (ABaseFragment) adapter.getItem(i);
            if (!fragment.isFirstClicked())
                fragment.onRefreshData();
        }
    }

    @Override
    @CallSuper
    public void onScrollToBottom() {
        // showHeader and showFooter act only when the subclass enables hiding on scroll.
        showHeader();
        showFooter();
    }

    @Override
    @CallSuper
    public void onScrollToTop() {
        hideHeader();
        onhideFooterWhenScroll();
    }

    @Override
    public void scrollToTop() {
        int pageIndex = viewPager.getCurrentItem();
        if (checkPageSelectedValidation(pageIndex)) {
            // Checks the array bounds and null entries in addition to the pager check, because the
            // adapter count and the array are checked separately.
            if (pageIndex < fragments.length && fragments[pageIndex] != null) {
                fragments[pageIndex].scrollToTop();
            }
        }
    }

    @Override
    public void onErrorViewClicked() {

    }

    @Override
    public void onEmptyViewClicked() {

    }

    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }

    //======= Implemented Events ========

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            switchPage(position);
        } catch (Exception e) {
        }
    }

    public void switchPage(int index) {
        FLog.d(TAG, "switchPage()" + index);
        // Example with three pages: switchPage(2) stores 2, moves the pager and calls
        // switchPageHandler(2). It then sends onTabVisible to page 2 and onTabInvisible to pages 0
        // and 1. An index of 3 fails validation and nothing changes.
        if (checkPageSelectedValidation(index)) {
            currentPageIndex = index;
            viewPager.setCurrentItem(index);
            switchPageHandler(index);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (index == i) {
                    ((ABaseFragment) adapter.getItem(index)).onTabVisible();
                } else {
                    ((ABaseFragment) adapter.getItem(i)).onTabInvisible();
                }
            }
        }
    }

    protected abstract int getDefaultPageIndex();

    protected abstract void switchPageHandler(int pageIndex);

    public boolean checkPageSelectedValidation(int pos) {
        // Returns false while the pager or adapter is not yet created, for -1, or when pos is at
        // or past the page count. With 3 pages, pos 3 is rejected.
        return !(viewPager == null || adapter == null ||
                pos == -1 || adapter.getCount() <= pos);
    }

    /**
     * Default false: pages change only through switchPage, not by swiping.
     */
    protected boolean isViewPagerSwipeEnabled() {
        return false;
    }

    @Override
    protected boolean showNetWorkStatus() {
        return false;
    }

}
