/*
 * Runs a search screen made of a search bar, a default child fragment shown while the keyword is
 * empty, and five tab presenters (place, collection, photo, blog, member) stacked in one
 * FrameLayout with only one shown at a time. The current tab is chosen by itemModel.id, a 1-based
 * position in groupTabSearch, taken from a serialized SearchOption in the arguments or from the
 * type-picker activity result. Keyword changes, searches, events and city changes are passed to
 * the current tab, and activity results go to every tab. Each keyword change, search or reload
 * restarts a ten-minute timer that clears the current tab's filter if nothing else happened in
 * between. onCreateView must run initType before initPager, because initPager reads itemModel.
 */
package com.pellavio.ui.functions.search2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.IBaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.events.SearchEnableMyLocation;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.choosecity.ChooseCityOriginDiaglog;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.boxsearch.OnSearchListener;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.groupsearch.blog.BlogSearchFragment2;
import com.pellavio.ui.functions.search2.groupsearch.collection.CollectionSearchFragment2;
import com.pellavio.ui.functions.search2.groupsearch.member.TopMemberSearchFragment2;
import com.pellavio.ui.functions.search2.groupsearch.photo.PhotoSearchFragment2;
import com.pellavio.ui.functions.search2.groupsearch.place.PlacePagerSearchFragmentTest;
import com.pellavio.ui.functions.search2.view.GenOnSearchListener;
import com.pellavio.ui.functions.search2.view.GeneralSearchView;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;
import com.pellavio.vn.activity.TrackingConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment2 extends BaseFragment
        implements GenOnSearchListener, IHistorySearch, ITextSearch, FoodyEventHandler, IBaseFragment,
        OnSearchTabClickListener, ISearchEvent {
    /**
     * Argument key holding the SearchOption; initType reads it and reload rewrites it so a later
     * view creation sees the newest option.
     */
    public static String SEARCH_CONFIG = "search_config";
    public static int NOT_SHOW_SESSION = 0;
    /**
     * Ten minutes in milliseconds (600000 ms); used both as the postDelayed delay and as the idle
     * threshold in checkAndClearSessionFilter.
     */
    private static int TIMER_CLEAR_SESSION_SEARCH = 600000;
    /**
     * Static, so it is shared by every instance; holds the time of the last search activity and is
     * overwritten on each checkAndClearSessionFilter call.
     */
    private static long TIMER_SESSION_SEARCH = System.currentTimeMillis();

    private View defaultSearchId;
    FrameLayout tabSearchId;
    private GeneralSearchView searchBar;
    /**
     * Order matters: index i holds the tab whose itemModel.id is i + 1, so 0 is place, 1
     * collection, 2 photo, 3 blog and 4 member, matching the order of views added in initPager.
     */
    List<BaseSearchListener> groupTabSearch = new ArrayList<>();
    private String cityName;
    private ISee iSee;
    private Handler handler;
    private FragmentManagerPresenter fragmentManagerPresenter;
    private DefaultSearchFragment2 defaultSearchFragment;
    private ChooseCityOriginDiaglog chooseCityDialog;
    private SearchOption searchOption;
    /**
     * Currently selected search type; its id is 1-based and getCurrentTab subtracts one.
     */
    private ChooseTypeSearchViewHolder.ItemModel itemModel;
    private boolean isFromMainActivity = true;
    /**
     * Replaced on every checkAndClearSessionFilter call so that only the latest idle check is
     * pending.
     */
    private Handler clearFilterSearchHandler;

    /**
     * Builds an arguments bundle carrying the option under SEARCH_CONFIG, ready to pass to
     * newInstance.
     */
    public static <T extends SearchOption> Bundle getConfigBundle(T searchOption) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SEARCH_CONFIG, searchOption);
        return bundle;
    }

    /**
     * A null bundle is replaced with an empty one, so the boolean flag can always be stored.
     */
    public static SearchFragment2 newInstance(Bundle bundle, boolean showIcBackBoxSearch) {
        if (bundle == null) bundle = new Bundle();
        bundle.putBoolean("showIcBackBoxSearch", showIcBackBoxSearch);
        SearchFragment2 searchFragment2 = new SearchFragment2();
        searchFragment2.setArguments(bundle);
        return searchFragment2;
    }

    public boolean isFromMainActivity() {
        return isFromMainActivity;
    }

    public void setFromMainActivity(boolean fromMainActivity) {
        isFromMainActivity = fromMainActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // iSee stays null when the host does not implement ISee; doYouSeeMe then falls back to the
        // main activity's page index.
        if (context instanceof ISee) {
            iSee = (ISee) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below is required: initType sets itemModel, initPager uses it to pick the
        // visible tab, and the city is only pushed once the tabs exist.
        final View view = inflater.inflate(R.layout.search_layout_fragment2, container, false);
        searchBar = view.findViewById(com.facebook.R.id.search_bar);
        searchBar.setOnSearchListener(this);
        defaultSearchId = view.findViewById(R.id.defaultSearchId);
        tabSearchId = view.findViewById(R.id.tabSearchId);
        handler = new Handler();
        fragmentManagerPresenter = new FragmentManagerPresenter(getChildFragmentManager());
        initType();
        initPager();
        defaultSearchFragment = new DefaultSearchFragment2();
        fragmentManagerPresenter.replaceFragment(defaultSearchId.getId(), defaultSearchFragment);
        // The city is applied only when global data is available and a current city is set;
        // otherwise cityName stays unset and no tab gets a city id here.
        if (GlobalData.getInstance().isAvailable()) {
            City defaultCity = GlobalData.getInstance().getCurrentCity();
            if (defaultCity != null) {
                cityName = defaultCity.getName();
                updateTypeName();
                updateCity();
            }
        }
        DefaultEventManager.getInstance().register(this);
        // searchOption was filled by initType from the arguments, so a configured filter reaches
        // the tab chosen by that same option.
        if (searchOption != null) {
            getCurrentTab().setFilter(searchOption.filter);
        }
        setSubTabIndex();
        AppCompatImageView icBack = view.findViewById(R.id.icBack);
        // The back icon shows only in home-service mode; clicking it hides the keyboard and
        // finishes the whole host activity.
        if (!GlobalData.getInstance().isHomeService()) {
            icBack.setVisibility(View.GONE);
        } else {
            icBack.setVisibility(View.VISIBLE);
        }
        icBack.setOnClickListener(v -> {
            FUtils.hideKeyboard(getActivity());
            getActivity().finish();
        });
        // Only hosts implementing ISee open the keyboard at creation; other hosts get it later
        // through onTabVisible.
        if (iSee != null) {
            checkShowKeyboard();
        }
        return view;
    }

    /**
     * The condition holds as soon as any part of the place/sub-tab-1 check fails; for example id 2
     * with tabTypeSubIndex 1 still opens the keyboard, as does a null searchOption.
     */
    private void checkShowKeyboard() {
        // the keyboard stays hidden only on the place tab's sub tab 1
        if ((itemModel == null || itemModel.id != 1 || searchOption == null || 1 != searchOption.tabTypeSubIndex) && searchBar != null) {
            searchBar.showKeyboard();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells an ISee host that the view now exists.
        if (iSee != null) {
            iSee.createFinish();
        }
    }

    /**
     * A null option keeps the stored one. The tab, filter and sub tab are refreshed only while
     * visible; otherwise the updated arguments are read by initType on the next view creation. The
     * idle timer restarts in both cases.
     */
    public void reload(SearchOption searchOption) {
        Bundle arguments = getArguments();
        if (searchOption != null) {
            if (arguments != null) {
                arguments.putSerializable(SEARCH_CONFIG, searchOption);
            }
            this.searchOption = searchOption;
        }
        if (isVisible()) {
            initType();
            // Converts the 1-based type id into the list position, e.g. id 3 shows index 2, the
            // photo tab.
            setCurrentTabItem(itemModel.id - 1);
            updateTypeName();
            if (searchOption != null) {
                getCurrentTab().setFilter(searchOption.filter);
            }
            setSubTabIndex();
        }
        checkAndClearSessionFilter();

    }

    /**
     * Does nothing without a searchOption; otherwise it clears the bar text before switching the
     * current tab to the configured sub tab and then reveals the tab container.
     */
    private void setSubTabIndex() {
        if (searchOption != null) {
            BaseSearchListener baseSearchListener = getCurrentTab();
            searchBar.clear();
            baseSearchListener.onTabSwitch(searchOption.tabTypeSubIndex);
            showViewSearch();
        }
    }

    /**
     * itemModel.id must lie between 1 and groupTabSearch.size(); any other value makes the list
     * lookup throw IndexOutOfBoundsException.
     */
    private BaseSearchListener getCurrentTab() {
        return groupTabSearch.get(itemModel.id - 1);
    }

    /**
     * The option from the arguments replaces the stored one only when present, so a value set by
     * reload survives arguments without one. Example: tabTypeIndex 2 gives text typeOfList[2] and
     * id 3. If tabTypeIndex is not a valid array index, the loop never matches and text and id are
     * not set here.
     */
    private void initType() {
        itemModel = new ChooseTypeSearchViewHolder.ItemModel();
        String[] typeOfList = getResources().getStringArray(R.array.choose_type_search);
        int tabIndex = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            SearchOption searchOption = (SearchOption) arguments.getSerializable(SEARCH_CONFIG);
            if (searchOption != null) {
                this.searchOption = searchOption;
            }
        }
        if (this.searchOption != null) {
            tabIndex = this.searchOption.tabTypeIndex;
        }
        for (int i = 0; i < typeOfList.length; i++) {
            if (i == tabIndex) {
                itemModel.text = typeOfList[i];
                itemModel.id = i + 1;
                break;
            }
        }
    }

    private void updateCityName() {
        searchBar.setTextLocation(cityName);
    }

    /**
     * All tabs are built up front and then toggled with show and hide rather than recreated. The
     * place tab also gets this fragment as its tab-click listener so that sub-tab clicks refresh
     * the area filter.
     */
    private void initPager() {
        groupTabSearch = new ArrayList<>();

        PlacePagerSearchFragmentTest placeSearchFragment2 = new PlacePagerSearchFragmentTest(getActivity(), getChildFragmentManager(), this, this);
        CollectionSearchFragment2 collectionSearchFragment2 = new CollectionSearchFragment2(getActivity(), this, this);
        BlogSearchFragment2 articleSearchFragment2 = new BlogSearchFragment2(getActivity(), this, this);
        TopMemberSearchFragment2 topMemberSearchFragment2 = new TopMemberSearchFragment2(getActivity(), this, this);
        PhotoSearchFragment2 photoSearchFragment2 = new PhotoSearchFragment2(getActivity(), this, this);
        placeSearchFragment2.setSearchTabClickListener(this);
        createTab(placeSearchFragment2);
        createTab(collectionSearchFragment2);
        createTab(photoSearchFragment2);
        createTab(articleSearchFragment2);
        createTab(topMemberSearchFragment2);
        groupTabSearch.add(placeSearchFragment2);
        groupTabSearch.add(collectionSearchFragment2);
        groupTabSearch.add(photoSearchFragment2);
        groupTabSearch.add(articleSearchFragment2);
        groupTabSearch.add(topMemberSearchFragment2);

        setCurrentTabItem(itemModel.id - 1);
    }

    @NonNull
    private void createTab(BaseViewPresenter baseViewPresenter) {
        View view1 = baseViewPresenter.createView(getContext(), null, tabSearchId);
        tabSearchId.addView(view1);
    }

    @Override
    public void onClickChangeType() {
        // Request code 233 is matched in onActivityResult; the current itemModel is sent so the
        // picker knows the current choice.
        Intent intent = new Intent(getActivity(), ChooseTypeSearchActivity.class);
        intent.putExtra("type_search_id", itemModel);
        startActivityForResult(intent, 233);
    }

    @Override
    public void onClickChangeCity() {
        chooseCityDialog = new ChooseCityOriginDiaglog(getActivity(), GlobalData.getInstance().getCurrentCity());
        // The chosen city becomes the global default; the analytics event then reads the name back
        // from CommonGlobalData.
        chooseCityDialog.setOnItemRvClickedListener((view1, pos, item) -> {
            GlobalData.getInstance().changeDefaultCity(item);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getSearchScreenName(), "ChangeSearchCity", CommonGlobalData.getInstance().getCurrentCityName(), false);
        });
        chooseCityDialog.show();
    }

    /**
     * Empty text returns to the default view and restores the type and city labels. Non-empty text
     * shows the tab view, reaches the current tab only if that tab is visible, and blanks both
     * labels.
     */
    @Override
    public void onKeyWordChange(String s) {
        if (TextUtils.isEmpty(s)) {
            showViewSearchDefault();
            updateTypeName();
            updateCityName();
        } else {
            showViewSearch();
            BaseSearchListener generalSearchFagment = getCurrentTab();
            if (generalSearchFagment.isVisible()) {
                generalSearchFagment.onKeyWordChange(s);
            }
            searchBar.setTextTypeAndLocation("", "");
        }
        checkAndClearSessionFilter();
        // Analytics is sent only for non-empty text, and any exception is logged so a failed
        // analytics call does not break typing.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("fb_search_string", s);
            if (!TextUtils.isEmpty(s))
                CustomApplication.getInstance().sendFacebookAnalytic(getActivity(), "fb_mobile_search", bundle);
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onSearchTabClicked(int subtabIndex) {
        // The area filter is enabled to match the current tab after one of its sub tabs is
        // clicked.
        searchBar.setEnableAreaFilter(getCurrentTab().isShowAreaFilter());
    }

    /**
     * Shows the tab results and hides the default fragment; each setter runs only when the state
     * actually differs.
     */
    private void showViewSearch() {
        if (defaultSearchId.getVisibility() == View.VISIBLE) {
            defaultSearchId.setVisibility(View.GONE);
        }
        if (tabSearchId.getVisibility() == View.GONE) {
            tabSearchId.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of showViewSearch: shows the default fragment and hides the tab results.
     */
    private void showViewSearchDefault() {
        if (defaultSearchId.getVisibility() == View.GONE) {
            defaultSearchId.setVisibility(View.VISIBLE);
        }
        if (tabSearchId.getVisibility() == View.VISIBLE) {
            tabSearchId.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike onKeyWordChange, the current tab gets the text whether or not it is visible, and the
     * default fragment also gets it while it is visible.
     */
    @Override
    public void onSearch(String text) {
        showViewSearch();
        OnSearchListener generalSearchFagment = getCurrentTab();
        generalSearchFagment.onSearch(text);
        updateTypeName();
        updateCityName();
        if (defaultSearchFragment != null && defaultSearchFragment.isVisible()) {
            defaultSearchFragment.onClickSearch(text);
        }
        checkAndClearSessionFilter();
    }

    private void updateTypeName() {
        searchBar.setTextType(itemModel.text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every tab sees each result before the type-picker code is handled, so tabs can react to
        // their own request codes.
        postActivityResult(requestCode, resultCode, data);
        // A null intent, for example after the picker is closed without a choice, leaves the type
        // unchanged.
        if (requestCode == 233 && data != null) {
            itemModel = (ChooseTypeSearchViewHolder.ItemModel) data.getSerializableExtra("type_search_id");
            updateTypeName();
            setCurrentTabItem(itemModel.id - 1);
            // The existing keyword is searched again in the newly chosen tab.
            onSearch(searchBar.getTextSearch());
            searchBar.setEnableAreaFilter(getCurrentTab().isShowAreaFilter());
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getSearchScreenName(), "ChangeSearchType", itemModel.text, false);
        }
    }

    private void postActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0, size = groupTabSearch.size(); i < size; i++) {
            final BaseSearchListener baseSearchListener = groupTabSearch.get(i);
            baseSearchListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pushes the current city id to every tab, not just the visible one; a null city leaves the
     * tabs and label unchanged.
     */
    private void updateCity() {
        City defaultCity = GlobalData.getInstance().getCurrentCity();
        if (defaultCity != null) {
            for (int i = 0, size = groupTabSearch.size(); i < size; i++) {
                final BaseSearchListener baseSearchListener = groupTabSearch.get(i);
                baseSearchListener.setCityId(defaultCity.getId());
            }

            cityName = defaultCity.getName();
            updateCityName();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A pos outside the list hides every tab.
     */
    private void setCurrentTabItem(final int pos) {
        for (int i = 0, size = groupTabSearch.size(); i < size; i++) {
            if (pos == i) {
                groupTabSearch.get(i).show();
            } else {
                groupTabSearch.get(i).hide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onKeySearch(String keySearch) {
        searchBar.onKeySearch(keySearch);
    }

    @Override
    public void onDestroyView() {
        // Pending posts on handler are dropped and event delivery stops before the tabs are
        // destroyed, so no event reaches a destroyed tab.
        removeCallback();
        DefaultEventManager.getInstance().unregister(this);
        postDestroy();
        super.onDestroyView();
    }

    private void postDestroy() {
        for (int i = 0, size = groupTabSearch.size(); i < size; i++) {
            groupTabSearch.get(i).onDestroy();
        }
    }

    private void removeCallback() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getTextSearch() {
        return searchBar.getTextSearch();
    }

    /**
     * A location change updates the city of all tabs but reloads only the current tab, and only
     * while this screen is on view; any other event goes to the current tab alone.
     */
    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (event instanceof LocationChangedEvent) {
            updateCity();
            if (doYouSeeMe()) {
                getCurrentTab().reload();
            }
        } else {
            getCurrentTab().onFoodyEvent(event);
        }
    }

    /**
     * Turns my-location on through an event, may open the keyboard, refreshes the city and reloads
     * the current tab only if it is showing results.
     */
    @Override
    public void onTabVisible() {
        DefaultEventManager.getInstance().publishEvent(new SearchEnableMyLocation(true));
        checkShowKeyboard();
        updateCity();
        if (getCurrentTab().isModeResult()) {
            getCurrentTab().reload();
        }
    }

    @Override
    public void onTabInvisible() {
        // The matching event turns my-location off while the screen is off view.
        DefaultEventManager.getInstance().publishEvent(new SearchEnableMyLocation(false));
        if (searchBar != null) {
            searchBar.hideKeyboard();
        }
    }

    @Override
    public void scrollToTop() {
        if (getCurrentTab() != null) {
            getCurrentTab().scrollToTop();
        }
    }

    /**
     * The current tab decides whether the back press is consumed.
     */
    @Override
    public boolean onBackPressed() {
        return getCurrentTab() != null ? getCurrentTab().onBackPressed() : false;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return null;
    }

    /**
     * Asks the ISee host when there is one; otherwise checks the main activity's page index.
     */
    @Override
    public boolean doYouSeeMe() {
        boolean see = false;
        if (iSee != null) {
            see = iSee.isSee();
        } else {
            MainActivity instance = MainActivity.getInstance();
            // page 2 of the main activity is the search page
            see = instance != null && instance.getPageIndex() == 2;
        }
        return see;
    }


    /**
     * Example: a search at t=0 posts a check for t=600000; a keyword change at t=300000 cancels it
     * and posts a new check for t=900000, which clears the filter only if no later call moved the
     * timestamp. Because the timestamp is static, activity in another instance also postpones
     * clearing.
     */
    private void checkAndClearSessionFilter() {
        TIMER_SESSION_SEARCH = System.currentTimeMillis();
        if (clearFilterSearchHandler != null) {
            clearFilterSearchHandler.removeCallbacksAndMessages(null);
            clearFilterSearchHandler = null;
        }
        clearFilterSearchHandler = new Handler();
        clearFilterSearchHandler.postDelayed(() -> {
            try {
                long diffTime = System.currentTimeMillis() - TIMER_SESSION_SEARCH;
                if (diffTime >= TIMER_CLEAR_SESSION_SEARCH) {
                    BaseSearchListener currentTab = getCurrentTab();
                    currentTab.onClearFilter();
                }
            } catch (Exception ex) {
                FLog.e(Log.getStackTraceString(ex));
            }
        }, TIMER_CLEAR_SESSION_SEARCH);
    }

    /**
     * Host callbacks: createFinish is called after the view is created, and isSee reports whether
     * this screen is currently on view.
     */
    public static interface ISee {
        public void createFinish();

        public boolean isSee();
    }

    /**
     * Contract for filters carried in a SearchOption.
     */
    public static interface IFilter {
        int getCount();
    }

    /**
     * Fixes the filter type to the place-search filter model.
     */
    public static class PlaceSeachOpltion extends SearchOption<SearchFilterPlaceModel> {

    }

    /**
     * Serializable so it can be stored in a Bundle; at run time the filter object must be
     * serializable too, or writing the bundle throws NotSerializableException. tabTypeIndex is the
     * 0-based tab, and tabTypeSubIndex is the sub tab passed to onTabSwitch.
     */
    public static class SearchOption<Filter extends IFilter> implements Serializable {
        public int tabTypeIndex;
        public int tabTypeSubIndex;
        public Filter filter;
    }

}
