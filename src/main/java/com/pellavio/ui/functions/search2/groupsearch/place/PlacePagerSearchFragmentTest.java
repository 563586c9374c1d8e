/*
 * Hosts the place search results as a tabbed pager over two pages, a list page at index 0 and a
 * map page at index 1. A tab click stores the tab index, maps it to a page with getRealTab and to
 * a sort value through sortTypes, shows that page, refreshes the filter badge and reloads. Search,
 * keyword, back, filter and event calls are forwarded to the current page or to both pages. The
 * header holding the tabs is shown only in result mode.
 */
package com.pellavio.ui.functions.search2.groupsearch.place;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.views.MenuView;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.BaseSearchListener;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.OnSearchTabClickListener;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.groupsearch.BasePagerSearchFragement;
import com.pellavio.ui.functions.search2.groupsearch.GeneralSearchFagment;
import com.pellavio.ui.functions.search2.groupsearch.IPagerSwitchTab;
import com.pellavio.ui.functions.search2.groupsearch.place.result.IUpdateFilter;
import com.pellavio.ui.functions.search2.view.TabLayout;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.vn.activity.TrackingConstants;

/**
 * Acts both as the container and as a listener for its pages, since it passes itself into their
 * constructors.
 */
public class PlacePagerSearchFragmentTest extends BasePagerSearchFragement implements BaseSearchListener<SearchFilterPlaceModel>, MenuView.ItemClick, IPagerSwitchTab, IUpdateFilter, ISearchEvent {

    /**
     * These values are sort types; onTabSwitch maps the tab index through sortTypes before
     * comparing against them.
     */
    public static int BEST = 0, NEARBY = 7, POPULAR = 5;
    private LinearLayout llFillter;
    private TextView tvCountFilter;
    private ImageView iconFilter;

    private TabLayout tabHost;
    private OnSearchTabClickListener searchTabClickListener;
    /**
     * Index of the selected tab, 0 to 2, starting at 0 so initUI begins on the list page; it
     * indexes sortTypes directly and goes through getRealTab to pick the page.
     */
    private int currentTabIndex;
    private final ISearchEvent iSearchEvent;
    private ITextSearch iTextSearch;
    /**
     * Tab index to sort value: tab 0 is BEST, tab 1 NEARBY, tab 2 POPULAR; the values are copied
     * from the static fields when the instance is built.
     */
    private int[] sortTypes = new int[]{BEST, NEARBY, POPULAR};
    /**
     * Two pages, list at index 0 and map at index 1, shared by the three tabs through getRealTab.
     */
    private PlaceSearchBaseFragment[] placeSearchBaseFragments;

    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);
    private FragmentManager supportFragmentManager;

    public PlacePagerSearchFragmentTest(@NonNull FragmentActivity activity, View viewRoot,
                                        FragmentManager supportFragmentManager,
                                        ITextSearch iTextSearch,
                                        ISearchEvent iSearchEvent) {
        super(activity, viewRoot);
        this.supportFragmentManager = supportFragmentManager;
        this.iTextSearch = iTextSearch;
        this.iSearchEvent = iSearchEvent;
    }

    public PlacePagerSearchFragmentTest(@NonNull FragmentActivity activity,
                                        FragmentManager supportFragmentManager,
                                        ITextSearch iTextSearch,
                                        ISearchEvent iSearchEvent) {
        this(activity, null, supportFragmentManager, iTextSearch, iSearchEvent);
    }


    /**
     * Shows the header, moves the tab indicator and logs an analytics event named after the tab's
     * sort value; tabIndex must be 0 to 2, or the sortTypes lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onTabSwitch(int tabIndex) {

        showTab();
        tabHost.onPageSelected(tabIndex);

        // send tracking
        if (sortTypes[tabIndex] == BEST) {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getSearchScreenName(), "Search", "Best match", false);
        } else if (sortTypes[tabIndex] == NEARBY) {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getSearchScreenName(), "Search", "Nearby", false);
        } else if (sortTypes[tabIndex] == POPULAR) {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getSearchScreenName(), "Search", "Popular", false);
        }
    }

    public void setiTextSearch(ITextSearch iTextSearch) {
        this.iTextSearch = iTextSearch;
    }

    @Override
    protected void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // The order of creation fixes the page indices getRealTab relies on, list first and map
        // second; both views are added to llMainContent and showTabAt later hides one of them.
        placeSearchBaseFragments = new PlaceSearchBaseFragment[2];

        placeSearchBaseFragments[0] = new PlaceSearchFragment2(getActivity(), iTextSearch, this, this);
        placeSearchBaseFragments[0].createView(getContext(), LayoutInflater.from(getContext()), llMainContent);
        llMainContent.addView(placeSearchBaseFragments[0].getViewRoot());

        // Only the map page receives the fragment manager.
        placeSearchBaseFragments[1] = new PlaceSearchMapFragment2(getActivity(), getSupportFragmentManager(), iTextSearch, this, this, this);
        placeSearchBaseFragments[1].createView(getContext(), LayoutInflater.from(getContext()), llMainContent);
        llMainContent.addView(placeSearchBaseFragments[1].getViewRoot());

        tabHost = (TabLayout) viewRoot.findViewById(R.id.tabHost);
        llFillter = (LinearLayout) viewRoot.findViewById(R.id.llFillter);
        tvCountFilter = (TextView) viewRoot.findViewById(R.id.tvCountFilter);
        iconFilter = (ImageView) viewRoot.findViewById(R.id.iconFilter);

        // Tab clicks come back through onClickItem, which switches pages and reloads.
        tabHost.setItemClick(this);
        // Opens the filter screen from whichever page is current, and only when
        // doubleTouchPrevent.check() returns true; taps it rejects are ignored.
        llFillter.setOnClickListener(v -> {
            if (doubleTouchPrevent.check()) {
                PlaceSearchBaseFragment tab = getCurrentTab();
                tab.onFilterClick();
            }
        });

        // Runs while currentTabIndex is still 0, so the header's visibility follows the list
        // page's result mode before that page is shown.
        validTab();
        showTabAt(0);
    }

    @Override
    protected int getLayoutHeaderId() {
        return R.layout.place_menu_search;
    }

    private FragmentManager getSupportFragmentManager() {
        return supportFragmentManager;
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void initData() {
    }


    // Tab position 1 is the map page; every other position uses the list page
    private int getRealTab(int currentTabIndex) {
        // Examples: tab 0 gives page 0, tab 1 gives page 1, tab 2 gives page 0.
        return currentTabIndex == 1 ? 1 : 0;
    }

    /**
     * Shows exactly one page and hides the other; an index outside 0..1 hides both.
     */
    private void showTabAt(int index) {
        for (int i = 0; i < placeSearchBaseFragments.length; i++) {
            if (i == index) {
                placeSearchBaseFragments[i].show();
            } else {
                placeSearchBaseFragments[i].hide();
            }
        }
    }

    /**
     * The header with the tabs is shown in result mode and hidden otherwise, as judged by the
     * current page.
     */
    private void validTab() {
        GeneralSearchFagment tab = getCurrentTab();
        if (tab.isModeResult()) {
            showTab();
        } else {
            goneTab();
        }

    }

    private void goneTab() {
        if (llHeader.getVisibility() == View.VISIBLE) {
            llHeader.setVisibility(View.GONE);
        }
    }

    private void showTab() {
        if (llHeader.getVisibility() == View.GONE) {
            llHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isModeResult() {
        return getCurrentTab().isModeResult();
    }

    /**
     * Always reports visible, regardless of the root view's state.
     */
    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void reload() {
        getCurrentTab().reload();
    }


    @Override
    public void show() {
        getViewRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        getViewRoot().setVisibility(View.GONE);
    }

    /**
     * With two pages the loop maps i through getRealTab to 0 and then 1, so each page gets the
     * city id once.
     */
    @Override
    public void setCityId(String cityId) {
        for (int i = 0; i < placeSearchBaseFragments.length; i++) {
            placeSearchBaseFragments[getRealTab(i)].setCityId(cityId);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onBackPressed() {
        return getCurrentTab().onBackPressed();
    }

    /**
     * Gives both pages the same filter instance, so switching between list and map keeps the
     * filter.
     */
    @Override
    public void setFilter(SearchFilterPlaceModel filter) {
        for (int i = 0; i < placeSearchBaseFragments.length; i++) {
            placeSearchBaseFragments[i].setFilter(filter);
        }
    }

    @Override
    public boolean isShowAreaFilter() {
        return getCurrentTab().isShowAreaFilter();
    }

    /**
     * Typing hides the tab header; onSearch shows it again.
     */
    @Override
    public void onKeyWordChange(String sequence) {
        GeneralSearchFagment tab = getCurrentTab();
        tab.onKeyWordChange(sequence);
        goneTab();
    }

    private PlaceSearchBaseFragment getCurrentTab() {
        return placeSearchBaseFragments[getRealTab(currentTabIndex)];
    }

    @Override
    public void onSearch(String text) {
        GeneralSearchFagment tab = getCurrentTab();
        tab.onSearch(text);
        showTab();
    }

    /**
     * fromUser is not read, so programmatic and user selections take the same path.
     */
    @Override
    public void onClickItem(final int tabIndex, boolean fromUser) {
        this.currentTabIndex = tabIndex;
        loadCurrentTabSelected();
    }

    /**
     * Example: tab 2 gives realTabIndex 0, so the list page is shown, its badge refreshed, and it
     * gets sort value POPULAR (5) before reloading; tab 1 selects the map page with NEARBY (7).
     * The listener receives the tab index, not the page index.
     */
    private void loadCurrentTabSelected() {
        int realTabIndex = getRealTab(currentTabIndex);
        showTabAt(realTabIndex);
        // Runs after currentTabIndex is updated, because the badge reads the filter of the newly
        // current page.
        validFilterCount();
        placeSearchBaseFragments[realTabIndex].setSortType(sortTypes[currentTabIndex]);
        if (searchTabClickListener != null) {
            searchTabClickListener.onSearchTabClicked(currentTabIndex);
        }

        // checkValid returns true in PlaceSearchBaseFragment, so a page reloads on every selection
        // unless a subclass overrides it.
        if (placeSearchBaseFragments[realTabIndex].checkValid()) {
            placeSearchBaseFragments[realTabIndex].reload();
        }
    }

    /**
     * True only for tab 1, the only tab whose sort value is NEARBY.
     */
    public boolean isCurrentNearBy() {
        return sortTypes[currentTabIndex] == NEARBY;
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        for (int i = 0; i < placeSearchBaseFragments.length; i++) {
            placeSearchBaseFragments[i].onFoodyEvent(foodyEvent);
        }
    }

    /**
     * Applies the filter to both pages, then refreshes the badge from the current page, which now
     * holds that filter.
     */
    @Override
    public void onUpdateFilter(SearchFilterPlaceModel filterCount) {
        setFilter(filterCount);
        validFilterCount();
    }

    /**
     * A positive count replaces the filter icon with the number, so a count of 3 shows "3"; zero
     * restores the plain icon.
     */
    private void validFilterCount() {
        PlaceSearchBaseFragment bestMatchTab = getCurrentTab();
        int filterCount = bestMatchTab.getFilterCount();
        if (filterCount > 0) {
            iconFilter.setVisibility(View.GONE);
            tvCountFilter.setVisibility(View.VISIBLE);
            tvCountFilter.setText(String.valueOf(filterCount));
        } else {
            iconFilter.setVisibility(View.VISIBLE);
            tvCountFilter.setVisibility(View.GONE);
        }
    }

    public void setSearchTabClickListener(OnSearchTabClickListener searchTabClickListener) {
        this.searchTabClickListener = searchTabClickListener;
    }

    /**
     * Delegates to the ISearchEvent passed in at construction.
     */
    @Override
    public boolean doYouSeeMe() {
        return iSearchEvent.doYouSeeMe();
    }


    /**
     * On RESULT_OK with the filter request code, applies the returned filter to both pages. If
     * that filter names a known city different from the current one, it changes the default city
     * instead of reloading; otherwise it reloads the current page. Every result, whatever its
     * code, is then forwarded to both pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PlaceSearchBaseFragment.PLACE_REQUEST_CODE_FILTER()) {
                SearchFilterPlaceModel filterPlaceModel = (SearchFilterPlaceModel) data.getSerializableExtra(SearchFilterPlaceModel.class.getName());
                onUpdateFilter(filterPlaceModel);

                City city = GlobalData.getInstance().getCityById(filterPlaceModel.cityId);
                // hasChange is false when either city is unknown or both ids match, and in those
                // cases the current page reloads.
                boolean hasChange = city != null && GlobalData.getInstance().getCurrentCity() != null && !city.getId().equals(GlobalData.getInstance().getCurrentCity().getId());
                if (hasChange) {
                    GlobalData.getInstance().changeDefaultCity(city);
                } else {
                    reload();
                }
            }
        }
        for (int i = 0; i < placeSearchBaseFragments.length; i++) {
            placeSearchBaseFragments[i].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void scrollToTop() {
        getCurrentTab().scrollToTop();
    }


    /**
     * Does nothing when no filter is active; otherwise resets both pages to a new default
     * SearchFilterPlaceModel, updates the badge and reloads the current page.
     */
    @Override
    public void onClearFilter() {
        PlaceSearchBaseFragment bestMatchTab = getCurrentTab();
        int filterCount = bestMatchTab.getFilterCount();

        if (filterCount > 0) {
            onUpdateFilter(new SearchFilterPlaceModel());

            reload();
        }
    }

}
