/*
 * Abstract home-tab list fragment that puts a filter bar above a paged list and reloads the list
 * whenever a filter changes. The bar has sort order, type, cuisine, category and area dropdowns
 * plus a district/street chooser. A tab tap opens a dropdown ListView whose MenuBarAdapter is
 * built fresh from global metadata. Picking a row stores its index per TYPE in selectedPosition,
 * updates the tab labels and calls loadData. A LATEST row with property id "3" is routed instead
 * through GPS-permission and location checks into searchNearBy. While a dialog is pending,
 * actionPermission and positionClickMenu hold the unfinished pick, and nextActionPermission or
 * onActivityResult replays it. initData must have run with a current city before any menu handler,
 * since they unbox values from selectedPosition.
 */
package com.pellavio.ui.functions.homescreen;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.viewmodel.BannerViewModel;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Street;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.events.MenuBarVisibleEvent;
import com.pellavio.id.activity.R;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.chooselocation.ChooseCityActivityOld;
import com.pellavio.ui.functions.homescreen.menubar.MenuBarAdapter;
import com.pellavio.ui.functions.homescreen.menubar.MenuBarItem;
import com.pellavio.ui.functions.homescreen.photofeed.events.UpdateTotalOrderComingEvent;
import com.pellavio.ui.functions.homescreen.photofeed.viewmodel.ServiceBoxViewModel;
import com.pellavio.ui.functions.homescreen.views.LocationBar;
import com.pellavio.ui.views.countries.cities.districs.ChooseDistrictViewImpl;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base list fragment receives the subclass's response type. The fragment is also the
 * presenter's view, the street chooser's listener and the location bar's click listener, so those
 * callbacks all land on the methods below.
 */
public abstract class BaseHomeFragment<Response extends CloudResponse> extends BaseCommonListFragment<Response> implements IHomeFragmentView, ChooseDistrictViewImpl.IStreetListener, LocationBar.OnLocationBarItemClickListener {
    private LinearLayout llHomeMenu;
    private ListView lvHomeMenu;
    private TextView btnClose;
    private ImageView fakeView;
    /**
     * Index of the last tapped dropdown row that differed from the stored selection, or -1 when
     * none is pending. nextActionPermission and onActivityResult replay it through onItemMenuClick
     * after GPS permission or location detection has been sorted out, then set it back to -1.
     */
    protected int positionClickMenu = -1;
    /**
     * Created anew each time a dropdown opens, and its type field names the filter that list
     * belongs to. It stays null until the first dropdown opens, so hideMenu() and both onChange
     * callbacks do nothing before then.
     */
    protected MenuBarAdapter menuBarAdapter;
    protected ChooseDistrictViewImpl chooseStreet;
    /**
     * Set true whenever the street chooser or a dropdown is shown and false when either is hidden.
     * onTabVisible re-publishes it so listeners match the current state after a tab switch.
     */
    protected boolean isStreetBoxShowing = false;
    /**
     * Holds the count from UpdateTotalOrderComingEvent and the list position of the row that shows
     * it.
     */
    protected ServiceBoxViewModel serviceBoxViewModel = new ServiceBoxViewModel();
    private TextView tvMenuLatestNewUi;
    private TextView tvMenuTypeNewUi;
    private TextView tvMenuCuisineNewUi;
    private TextView tvMenuCategoryNewUi;
    private TextView tvMenuAreaNewUi;
    private TextView tvMenuDistrictAndStreet;
    private LinearLayout llMenuLatestNewUi;
    private LinearLayout llMenuTypeNewUi;
    private LinearLayout llMenuCuisineNewUi;
    private LinearLayout llMenuCategoryNewUi;
    private LinearLayout llMenuAreaNewUi;
    private LinearLayout llMenuDistrictAndStreet;
    private LinearLayout llHomeFilter;

    /**
     * define sub home menu item
     */
    private MenuBarItem currentMenuItemTypeSelected = null;

    public MenuBarItem getCurrentMenuItemTypeSelected() {
        return currentMenuItemTypeSelected;
    }

    /**
     * define filter location bar
     */
    protected String street;
    protected String district;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * define filter menu
     */
    private String currentCityId;
    private String currentDomainId;
    private Domain currentDomain;
    /**
     * Assigned only through setLocationBar. refreshWhenChangeCity calls reload on it, so the
     * setter must run before any city change.
     */
    @NonNull
    private LocationBar locationBar;
    /**
     * Kept so searchNearBy can tell whether a location-not-found alert is already on screen and
     * avoid stacking a second one.
     */
    private CustomAlertDialog dlgCantDetectLcation;
    /**
     * For each filter type, the list last built for its dropdown. Lists are rebuilt on every open.
     * The map stays null until initData runs with a current city.
     */
    protected Map<MenuBarAdapter.TYPE, List<MenuBarItem>> menuBarItems;
    /**
     * For each filter type, the index of the chosen row in its list. Index 0 is the first row: the
     * "all" header for TYPE, CUISINE and AREA, the title row for CATEGORY, and the first sort type
     * for LATEST. Callers unbox the values directly, so every construction puts all five keys.
     */
    protected Map<MenuBarAdapter.TYPE, Integer> selectedPosition;


    /**
     * Pending near-by search, recorded whenever a missing permission or undetectable location
     * blocks it. nextActionPermission consumes it. searchNearBy clears it after starting
     * detection, and the popup's callback clears it on dismissal.
     */
    protected NextActionPermission actionPermission;
    /**
     * Banner row that displayBannerResponse inserts at index 0 of data. It is kept so the next
     * response can remove the old banner before adding a new one.
     */
    protected BannerViewModel groupAdsBanner;

    public void setLocationBar(LocationBar locationBar) {
        this.locationBar = locationBar;
    }

    @Override
    protected @LayoutRes
    int inflatePageLayout() {
        return R.layout.page_tab_home_layout;
    }

    /**
     * Binds the page-level views. The street chooser gets the host activity and this fragment as
     * listener. Taps on dropdown rows pass the row index to onItemMenuClick.
     */
    @Override
    protected void initPageUI() {
        super.initPageUI();
        llHomeMenu = (LinearLayout) findViewById(R.id.llHomeMenu);
        lvHomeMenu = (ListView) findViewById(R.id.lvHomeMenu);
        btnClose = (TextView) findViewById(R.id.btnClose);
        fakeView = (ImageView) findViewById(com.pellavio.login.R.id.fake_view);
        chooseStreet = (ChooseDistrictViewImpl) findViewById(R.id.chooseStreet);
        chooseStreet.setActivity(getActivity());

        btnClose.setOnClickListener(this);
        chooseStreet.setStreetListener(this);

        lvHomeMenu.setOnItemClickListener((adapterView, view, i, l) -> onItemMenuClick(i));

    }

    /**
     * Called back by addHeaderView with the inflated header. The tab TextViews are looked up
     * inside that header, but their LinearLayout containers are looked up from the page root.
     * Every tab click goes to onClick.
     */
    protected void initHeaderUI(View containerHeader) {

        llHomeFilter = (LinearLayout) findViewById(containerHeader, R.id.llHomeFilter);

        tvMenuLatestNewUi = (TextView) findViewById(containerHeader, R.id.tv_menu_latest_new_ui);
        tvMenuTypeNewUi = (TextView) findViewById(containerHeader, R.id.tv_menu_type_new_ui);
        tvMenuCuisineNewUi = (TextView) findViewById(containerHeader, R.id.tv_menu_cuisine_new_ui);
        tvMenuCategoryNewUi = (TextView) findViewById(containerHeader, R.id.tv_menu_category_new_ui);
        tvMenuAreaNewUi = (TextView) findViewById(containerHeader, R.id.tv_menu_area_new_ui);
        tvMenuDistrictAndStreet = (TextView) findViewById(containerHeader, R.id.tv_menu_district_and_street);






        llMenuLatestNewUi = (LinearLayout) findViewById(R.id.ll_menu_latest_new_ui);
        llMenuTypeNewUi = (LinearLayout) findViewById(R.id.ll_menu_type_new_ui);
        llMenuCuisineNewUi = (LinearLayout) findViewById(R.id.ll_menu_cuisine_new_ui);
        llMenuCategoryNewUi = (LinearLayout) findViewById(R.id.ll_menu_category_new_ui);
        llMenuAreaNewUi = (LinearLayout) findViewById(R.id.ll_menu_area_new_ui);
        llMenuDistrictAndStreet = (LinearLayout) findViewById(R.id.ll_menu_district_and_street);

        tvMenuLatestNewUi.setOnClickListener(this);
        tvMenuTypeNewUi.setOnClickListener(this);
        tvMenuCuisineNewUi.setOnClickListener(this);
        tvMenuCategoryNewUi.setOnClickListener(this);
        tvMenuAreaNewUi.setOnClickListener(this);
        tvMenuDistrictAndStreet.setOnClickListener(this);
    }

    @Override
    protected @NonNull
    BaseFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter(this);
    }

    /**
     * Both fake views return true, so the base list reserves blank space at top and bottom.
     * getHeaderHeight and getFooterHeight size that space from the bottom-bar and tab-height
     * dimensions.
     */
    @Override
    protected boolean isShowHeaderFakeView() {
        return true;
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public int getHeaderHeight() {
        return getResources().getDimensionPixelOffset(com.pellavio.base.R.dimen.height_bottom_bar);
    }

    @Override
    public int getFooterHeight() {
        return getResources().getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    @Override
    protected void initUI() {
        super.initUI();
        //add header layout
        addHeaderView(R.layout.header_tab_home_layout, this::initHeaderUI);
    }

    @Override
    protected boolean showItemNodataToShow() {
        return true;
    }

    /**
     * Nothing is initialised when there is no current city, and menuBarItems and selectedPosition
     * then stay null. Otherwise all five positions restart at 0. updateTextOfMenuBar runs against
     * an empty menuBarItems map, so every title lookup yields "" and the labels keep their layout
     * text.
     */
    @Override
    protected void initData() {
        if (GlobalData.getInstance().getCurrentCity() != null) {
            /*@CONFIG_MENU_BAR: INIT DATA 1 TIME*/
            menuBarItems = new HashMap<>();
            selectedPosition = new HashMap<MenuBarAdapter.TYPE, Integer>() {
                {
                    put(MenuBarAdapter.TYPE.LATEST, 0);
                    put(MenuBarAdapter.TYPE.TYPE, 0);
                    put(MenuBarAdapter.TYPE.AREA, 0);
                    put(MenuBarAdapter.TYPE.CUISINE, 0);
                    put(MenuBarAdapter.TYPE.CATEGORY, 0);
                }
            };
            /*@CONFIG_MENU_BAR: RERSET UI TEXT*/
            updateTextOfMenuBar(false);
            /*@CONFIG_MENU_BAR: END RERSET UI TEXT*/

            /*@CONFIG_LOCATION_BAR: INIT DATA 1 TIME*/
            currentDomain = GlobalData.getInstance().getCurrentDomain();
            // On the first call both ids are empty, so the city id is taken. The domain id is
            // filled just after, which means later calls keep the earlier city id.
            if (TextUtils.isEmpty(currentCityId) || TextUtils.isEmpty(currentDomainId)) {
                currentCityId = GlobalData.getInstance().getCurrentCity().getId();
            }
            if (currentDomain != null) {
                currentDomainId = currentDomain.getId();
            }
            City city = GlobalData.getInstance().getCurrentCity();
            if (city != null) {
                // Resets the district/street label to the city name in the unselected colour.
                updateDistrictAndStreetSelected(city.getName(), false);
            }
            /*@CONFIG_MENU_BAR: END LOCATION*/

            if (isFirstClicked()) {
                loadData();
            }
        }
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        Log.d(TAG, "onTabVisible()");
        // The first time the tab becomes visible it loads and marks itself clicked. Later shows do
        // not reload, and from then on only filter actions trigger loadData.
        if (!isFirstClicked()) {//not always loadData on tab show, it should follow the action filter
            loadData();
            setIsFirstClicked(true);
        }
        DefaultEventManager.getInstance().publishEvent(new MenuBarVisibleEvent(isStreetBoxShowing));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        // Stores the new count. If data is non-empty and holds the service-box position, only that
        // row is redrawn: with 5 items and position 2, notifyItemChanged(2) runs. An empty list or
        // an out-of-range position falls back to a full refresh.
        if (UpdateTotalOrderComingEvent.class.isInstance(ev)) {
            UpdateTotalOrderComingEvent event = (UpdateTotalOrderComingEvent) ev;
            serviceBoxViewModel.setTotalOrderComing(event.getData());
            if (!data.isEmpty() && data.size() > serviceBoxViewModel.getPosition()) {
                adapter.notifyItemChanged(serviceBoxViewModel.getPosition());
            } else {
                notifyDataSetChanged();
            }
        }

    }


    /**
     * Both scroll-edge callbacks re-report the visible rows to trackAds.
     */
    @Override
    public void onScrollToTop() {
        super.onScrollToTop();
        trackAdsShowing();
    }

    @Override
    public void onScrollToBottom() {
        super.onScrollToBottom();
        trackAdsShowing();
    }

    /**
     * Each subclass supplies its own screen name.
     */
    public abstract String getScreenName();

    /**
     * While the dropdown is visible, back closes it. Otherwise, while the street chooser is shown,
     * back closes that. Either case returns false without passing the press to super, so each
     * press closes one panel.
     */
    @Override
    public boolean onBackPressed() {
        if (llHomeMenu != null && llHomeMenu.getVisibility() == View.VISIBLE) {
            hideMenu();
            return false;
        }
        if (chooseStreet != null && chooseStreet.isShown()) {
            hideStreetList();
            return false;
        }

        return super.onBackPressed();

    }

    /**
     * Each filter tab closes the street chooser, hides the view state and toggles its dropdown
     * through showListMenu, so a second tap on the same tab closes it. The district tab closes any
     * dropdown and toggles the street chooser instead.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Closes both panels and brings back the list's view state.
            case R.id.btnClose:
                hideMenu();
                hideStreetList();
                showViewState();
                break;
            case R.id.tv_menu_latest_new_ui:
                hideStreetList();
                hideViewState();
                showListMenu(MenuBarAdapter.TYPE.LATEST);
                break;
            case R.id.tv_menu_type_new_ui:
                hideStreetList();
                hideViewState();
                showListMenu(MenuBarAdapter.TYPE.TYPE);
                break;
            case R.id.tv_menu_cuisine_new_ui:
                hideStreetList();
                hideViewState();
                showListMenu(MenuBarAdapter.TYPE.CUISINE);
                break;
            case R.id.tv_menu_category_new_ui:
                hideStreetList();
                hideViewState();
                showListMenu(MenuBarAdapter.TYPE.CATEGORY);
                break;
            case R.id.tv_menu_area_new_ui:
                hideStreetList();
                hideViewState();
                showListMenu(MenuBarAdapter.TYPE.AREA);
                break;
            case R.id.tv_menu_district_and_street:
                hideMenu();
                hideViewState();

                if (chooseStreet.isShown()) {
                    hideStreetList();
                } else {
                    showStreetList();
                }
                City city = GlobalData.getInstance().getCurrentCity();
                if (city != null) {
                    // Runs after either toggle branch, so the chooser's data is rebuilt from the
                    // current city even when the tap closed it.
                    chooseStreet.buildData(city.getId(), city.getName());
                }
                break;
            default:
                break;
        }
    }


    /**
     * A picked district clears the street, stores the district id and highlights the label with
     * the district name. A null district still closes the list and reloads with the existing
     * filters.
     */
    @Override
    public void onDistrict(District district) {
        scrollToTop();
        if (district != null) {
            street = null;
            this.district = district.getId();
            updateDistrictAndStreetSelected(district.getName(), true);
        }
        hideStreetList();
        loadData();
    }

    /**
     * The district id is replaced only when a district comes with the street. The label shows the
     * street name. A null street changes nothing but still closes the list and reloads.
     */
    @Override
    public void onStreet(District district, Street street) {
        scrollToTop();
        if (street != null) {
            if (district != null) {
                this.district = district.getId();
            }
            this.street = street.getId();
            updateDistrictAndStreetSelected(street.getName(), true);
        }
        hideStreetList();
        loadData();
    }

    /**
     * Clears both ids and shows the city name in the unselected colour before reloading. The
     * current city is dereferenced directly here.
     */
    @Override
    public void onDefault() {
        scrollToTop();
        resetDistrictAndStreet();
        City city = GlobalData.getInstance().getCurrentCity();
        updateDistrictAndStreetSelected(city.getName(), false);
        hideStreetList();
        loadData();
    }

    /**
     * Uses the pressed colour for a chosen district or street and the default filter colour for
     * the city name. An empty name leaves both text and colour unchanged.
     */
    private void updateDistrictAndStreetSelected(String name, boolean isDistrictSelected) {
        int textColorId;
        if (isDistrictSelected) {
            textColorId = com.pellavio.base.R.color.menu_tab_text_color_pressed;
        } else {
            textColorId = com.pellavio.base.R.color.home_new_filter_text;
        }
        if (!TextUtils.isEmpty(name)) {
            tvMenuDistrictAndStreet.setTextColor(ContextCompat.getColor(getContext(), textColorId));
            tvMenuDistrictAndStreet.setText(name);
        }
    }

    @Override
    public void onChangeCity() {
        // Opens the city chooser with request code 185 and the current city id, using the global
        // setting type.
        FoodyAction.openChooseCityScreen(getActivity(), 185, false, GlobalData.getInstance().getCurrentCity().getId(), null, ChooseCityActivityOld.SettingType.GLOBAL, true);
    }


    @Override
    public void onDistrictListViewClose() {
        showViewState();
        hideStreetList();
    }


    /**
     * Reloads only when a different domain is picked. Every filter position returns to 0 in
     * reloadDataByDomain. A null currentDomain counts as a different domain.
     */
    @Override
    public void onItemClick(Domain domain, int position) {
        // Only currentDomain is replaced here. currentDomainId keeps the value set in initData.
        String domainId = domain.getId();
        if (currentDomain == null || domainId.equals(currentDomain.getId()) == false) {
            currentDomain = domain;
            reloadDataByDomain(currentDomain, position);
            scrollToTop();
        }
    }

    /**
     * Only acts once a dropdown has been opened. It then resets the tab backgrounds, closes the
     * dropdown and forgets the ResTypes pick. onChangeDomain does the same.
     */
    @Override
    public void onChangeCity(View currentView) {
        if (menuBarAdapter != null && menuBarAdapter.type != null) {
            resetStateMenuItem();
            hideMenu(menuBarAdapter.type);
            currentMenuItemTypeSelected = null;
        }
    }

    @Override
    public void onChangeDomain(View currentView) {
        if (menuBarAdapter != null && menuBarAdapter.type != null) {
            resetStateMenuItem();
            hideMenu(menuBarAdapter.type);
            currentMenuItemTypeSelected = null;
        }
    }

    /**
     * Request 223 re-checks GPS permission and, if it is now granted, replays the pending action.
     * Request 219 checks whether the location can now be detected and, if so, either replays the
     * pending row tap or refreshes. Any exception is printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 223) {
                boolean result = PermissionUtils.isGPSPremission(getActivity());
                if (result) {
                    nextActionPermission();
                }
            } else if (requestCode == 219) {
                InternetOptions iop = new InternetOptions(getActivity());
                boolean isModeHighAccuracy = iop.canDetectLocation();
                if (isModeHighAccuracy) {
                    Property property = getSelectedPropertyByType(MenuBarAdapter.TYPE.LATEST);
                    boolean isCheckNearBy = property != null && property.getCode().equalsIgnoreCase("nearby") ? true : false;
                    // Three cases follow. When the selected LATEST property has code "nearby" and
                    // no tap is pending, only the -1 reset happens. When a tap is pending and
                    // either that code matches or actionPermission is set, the tap is replayed.
                    // Otherwise the list is refreshed.
                    if (isCheckNearBy || (actionPermission != null && positionClickMenu != -1)) {
                        if (positionClickMenu != -1) {
                            onItemMenuClick(positionClickMenu);
                        }
                        positionClickMenu = -1;
                    } else {
                        refresh();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every permission result goes on to nextActionPermission, which itself ignores results unless
     * a matching searchNear action is pending.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        nextActionPermission();
    }

    /**
     * Acts only when the tapped index differs from the stored one for the open type. Tapping the
     * current row just closes the dropdown. If the near-by checks fail, the method returns before
     * storing the index, so the previous selection stays in effect.
     */
    private void onItemMenuClick(int position) {
        if (position != selectedPosition.get(menuBarAdapter.type)) {
            // Recorded before the checks, so a tap blocked by permission or location can be
            // replayed later.
            positionClickMenu = position;
            // Clears every row's flag; only the picked row is re-marked further down, once the
            // checks pass.
            for (int i = 0; i < menuBarAdapter.values.size(); i++) {
                menuBarAdapter.getItem(i).isSelected = false;
            }

            MenuBarItem selectedMenuItem = menuBarAdapter.getItem(position);


            if (selectedMenuItem.typeCategory.equals("ResTypes")) {
                currentMenuItemTypeSelected = selectedMenuItem;
            } else {
                currentMenuItemTypeSelected = null;
            }


            // In the LATEST list, a property id of "3" makes this tap go through searchNearBy
            // instead of loadData. Both the GPS permission and location detection must pass first.
            final boolean isCheckNearBy = menuBarAdapter.type == MenuBarAdapter.TYPE.LATEST &&
                    menuBarAdapter.values.get(position).property != null && "3".equalsIgnoreCase(menuBarAdapter.values.get(position).property.getId()) ? true : false;
            // When the GPS permission is missing, the tap is parked as a searchNear action and the
            // permission is requested. When location cannot be detected, a turn-on-GPS popup is
            // shown. Either way the dropdown closes without changing the selection.
            if (isCheckNearBy) {
                final InternetOptions iop = new InternetOptions(getActivity());
                boolean isEnableGPS = PermissionUtils.isGPSPremission(getActivity());
                if (!isEnableGPS) {
                    actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.searchNear);
                    PermissionUtils.marshmallowGPSPremissionCheck(getActivity());
                    resetStateMenuItem();
                    hideMenu(menuBarAdapter.type);
                    return;
                }
                if (!iop.canDetectLocation()) {
                    actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.searchNear);
                    PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), null);
                    resetStateMenuItem();
                    hideMenu(menuBarAdapter.type);
                    return;
                }
            }

            // The checks passed: the row is marked, its index stored and the list redrawn.
            // updateTextOfMenuBar then recolours each tab from its stored index.
            selectedMenuItem.isSelected = true;
            selectedPosition.put(menuBarAdapter.type, position);
            menuBarAdapter.notifyDataSetChanged();

            // update ui text menu bar
            updateTextOfMenuBar(position == 0 ? false : true);

            // The near-by path goes through searchNearBy, which repeats the checks and waits for a
            // location fix before loading.
            if (isCheckNearBy) {
                searchNearBy();
            } else {
                loadData();
            }
        }
        // Runs on every path that reaches this point, so the dropdown closes whether or not the
        // selection changed.
        resetStateMenuItem();
        hideMenu(menuBarAdapter.type);
    }


    /**
     * Rebuilds every filter after a city change. currentMenuItemTypeSelected is cleared. TYPE,
     * CUISINE and CATEGORY go back to 0, AREA follows the current district, and LATEST is chosen
     * as described below. The labels, the street chooser and the location bar are then reset, the
     * list scrolls to the top and the data reloads.
     */
    public void refreshWhenChangeCity(final boolean isChangeTouristReview) {
        currentMenuItemTypeSelected = null;
        //City selecting(first select)
        GlobalData.getInstance().getCurrentCountry();
        City currCity = GlobalData.getInstance().getCurrentCity();
        City oldCurrCity = GlobalData.getInstance().getDefaultCity();
        //District selecting(first select)
        final Property district = GlobalData.getInstance().getCurrentDistrict();

        int p = 0;
        // On the tourist path, LATEST takes the index of sort type id "7", or 0 when no sort type
        // has that id.
        if (isChangeTouristReview) {
            int newPositionSelectedOfTourist = 0;
            int positionTourist = getPositionLatestById("7");
            if (positionTourist >= 0) {
                newPositionSelectedOfTourist = positionTourist;
            }
            p = newPositionSelectedOfTourist;
        } else {
            int positionNew = 0;
            // If "3" is the first sort type and either GPS is off or the current city differs from
            // the default city, LATEST moves to the index of id "1". For example, with sort types
            // [3, 1, …] and GPS off, it becomes 1. If "3" is not at index 0, LATEST stays 0.
            int position = getPositionLatestById("3");
            if (position == positionNew) {
                // near me only stays selected when GPS is on and the chosen city is the default city
                boolean isChangeNew = false;
                InternetOptions iop = new InternetOptions(getActivity());
                if (!(iop.isGpsEnabled() && oldCurrCity != null && currCity != null && oldCurrCity.getId().equals(currCity.getId()))) {
                    //choose newst
                    isChangeNew = true;
                }
                if (isChangeNew) {
                    int positionNewest = getPositionLatestById("1");
                    if (positionNewest >= 0) {
                        positionNew = positionNewest;
                    }
                }
            }
            p = positionNew;
        }
        // "0" is passed when no district is set. getIndexArea returns 0 whenever no district
        // matches the id.
        final String areaId = district != null ? district.getId() : "0";
        final int finalIndexArea = getIndexArea(areaId);
        final int finalIndexLatest = p;
        selectedPosition = new HashMap<MenuBarAdapter.TYPE, Integer>() {
            {
                put(MenuBarAdapter.TYPE.LATEST, finalIndexLatest);
                put(MenuBarAdapter.TYPE.TYPE, 0);
                put(MenuBarAdapter.TYPE.AREA, finalIndexArea);
                put(MenuBarAdapter.TYPE.CUISINE, 0);
                put(MenuBarAdapter.TYPE.CATEGORY, 0);
            }
        };

        // update ui text menu bar
        if (isChangeTouristReview) {
            // The LATEST list is rebuilt only on the tourist path. The title lookup in
            // updateTextOfMenuBar reads menuBarItems, so it picks up the fresh sort types only
            // when they were stored first.
            menuBarItems.put(MenuBarAdapter.TYPE.LATEST, getListMenuData(MenuBarAdapter.TYPE.LATEST));
        }
        updateTextOfMenuBar(false);
        hideStreetList();
        resetDistrictAndStreet();
        // With a district, only its id and label are set here. Without one, onDefault clears the
        // ids, resets the label to the city name and also calls loadData.
        if (district != null) {
            this.district = areaId;
            updateDistrictAndStreetSelected(district.getName(), true);
        } else {
            onDefault();
        }
        locationBar.reload();

        scrollToTop();
        loadData();
    }


    /**
     * Repeats the permission and location checks, parking a searchNear action when either fails.
     * When both pass, it shows loading and starts a GPS fix. actionPermission is cleared right
     * after detection starts, before the fix arrives.
     */
    public void searchNearBy() {
        boolean isEnableGPS = PermissionUtils.isGPSPremission(getActivity());
        if (!isEnableGPS) {
            actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.searchNear);
            PermissionUtils.marshmallowGPSPremissionCheck(getActivity());
            return;
        }
        InternetOptions iop = new InternetOptions(getActivity());
        if (!iop.canDetectLocation()) {
            actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.searchNear);
            // The popup is posted to the UI thread. Its callback drops the parked action when the
            // popup is dismissed.
            getActivity().runOnUiThread(() -> PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), () -> {
                actionPermission = null;
            }));
        } else {
            showLoadingView();
            GpsTracker gpsTracker = new GpsTracker(getActivity());
            gpsTracker.startDetectLocation(location -> {
                hideViewState();
                try {
                    if (location != null) {
                        String latestId = getSelectedMenuIdByType(MenuBarAdapter.TYPE.LATEST);
                        // Loads only if LATEST still points at id "3" when the fix arrives, so a
                        // filter changed while waiting is not overridden.
                        if ("3".equalsIgnoreCase(latestId)) {
                            loadData();
                        }
                    } else {
                        // A null location raises the not-found alert, but only when no earlier
                        // alert is still showing.
                        if (dlgCantDetectLcation == null || !dlgCantDetectLcation.isShowing()) {
                            String msg = getContext().getResources().getString(com.pellavio.base.R.string.txt_location_not_found);
                            if (dlgCantDetectLcation == null || !dlgCantDetectLcation.isShowing()) {
                                dlgCantDetectLcation = AlertDialogUtils.showAlert(getActivity(), msg,
                                        FUtils.getString(R.string.L_ACTION_CLOSE),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                        },
                                        false);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
            actionPermission = null;
        }
    }

    /**
     * Returns the selected CATEGORY row only when its index is non-zero, within the list and the
     * row has a property. The title row at 0, a missing list or an out-of-range index all give
     * null.
     */
    protected MenuBarItem getSelectedMenuIdByCategoryType() {
        MenuBarAdapter.TYPE type = MenuBarAdapter.TYPE.CATEGORY;
        if (menuBarItems != null && menuBarItems.get(type) != null) {
            if (selectedPosition.get(type) != 0) {
                List<MenuBarItem> list = menuBarItems.get(type);
                if (list.size() > selectedPosition.get(type)
                        && list.get(selectedPosition.get(type)).property != null) {
                    return list.get(selectedPosition.get(type));
                }
            }
        }
        return null;
    }

    /**
     * When no list is stored for the type, a fresh one is built but not saved. Unlike the id
     * lookup below, index 0 is allowed, so for LATEST it returns the first sort type's property.
     */
    private Property getSelectedPropertyByType(MenuBarAdapter.TYPE type) {
        List<MenuBarItem> list = menuBarItems.get(type);
        if (list == null) {
            list = getListMenuData(type);
        }

        if ((list != null) && (list.size() > selectedPosition.get(type)) && (list.get(selectedPosition.get(type)) != null)) {
            return list.get(selectedPosition.get(type)).property;
        }

        return null;
    }

    /**
     * Returns the property id of the selected row. A missing list, index 0, an out-of-range index
     * or a row without a property all yield null.
     */
    protected String getSelectedMenuIdByType(MenuBarAdapter.TYPE type) {
        if (menuBarItems != null && menuBarItems.get(type) != null) {
            if (selectedPosition.get(type) != 0) {
                List<MenuBarItem> list = menuBarItems.get(type);
                if (list.size() > selectedPosition.get(type)
                        && list.get(selectedPosition.get(type)).property != null) {
                    return list.get(selectedPosition.get(type)).property.getId();
                }
            }
        }
        return null;
    }

    /**
     * Removes every existing banner row, walking backwards so removals do not shift unvisited
     * indices. If the response has ads, a new banner is built and inserted at 0, provided data is
     * non-empty, totalCount is positive and row 0 is not already a banner. With data [A, B] this
     * gives [banner, A, B]. The adapter is not notified here.
     */
    protected void displayBannerResponse(GroupAdsBannerResponse response) {
        if (groupAdsBanner != null && !data.isEmpty()) {
            for (int i = data.size() - 1; i > -1; i--) {
                if (BannerViewModel.class.isInstance(data.get(i))) {
                    data.remove(i);
                }
            }
            groupAdsBanner = null;
        }
        if (response != null && response.getListAdsBanner() != null && response.getListAdsBanner().size() > 0) {
            groupAdsBanner = new BannerViewModel();
            groupAdsBanner.setData(response.getListAdsBanner());
            if (data.size() > 0 && totalCount > 0 && !BannerViewModel.class.isInstance(data.get(0))) {
                data.add(0, groupAdsBanner);
            }
        }
    }


    /**
     * Scans the global sort types in order and returns the index of the first one whose id
     * matches, or -1 if none does. initLatestData lists the same sort types in the same order with
     * no header, so the result can be stored directly as the LATEST position.
     */
    private int getPositionLatestById(String id) {
        int result = -1;
        List<Property> listSortTypes = GlobalData.getInstance().getMetaData().getPhotoSortTypes();
        for (int i = 0; i < listSortTypes.size(); i++) {
            Property item = listSortTypes.get(i);
            if (item != null && item.getId() != null && item.getId().equals(id)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Rebuilds the AREA list and stores it in menuBarItems as a side effect. It then returns the
     * index of the district with the given id. The header row at 0 has no property and is skipped,
     * so no match gives 0.
     */
    private int getIndexArea(String districtId) {
        List<MenuBarItem> menuBarItemsArea = initAreaData(MenuBarAdapter.TYPE.AREA);
        menuBarItems.put(MenuBarAdapter.TYPE.AREA, menuBarItemsArea);
        if (menuBarItemsArea == null) {
            return 0;
        }
        int length = menuBarItemsArea.size();
        if (length == 0) {
            return 0;
        }
        for (int i = 0; i < length; i++) {
            MenuBarItem menuBarItem = menuBarItemsArea.get(i);
            if (menuBarItem.property != null && districtId.equals(menuBarItem.property.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Gives the five dropdown tab containers their plain border background. The district/street
     * container is reset by hideStreetList instead.
     */
    private void resetStateMenuItem() {
        llMenuLatestNewUi.setBackgroundResource(getBackgroundButtonFilter());
        llMenuCuisineNewUi.setBackgroundResource(getBackgroundButtonFilter());
        llMenuTypeNewUi.setBackgroundResource(getBackgroundButtonFilter());
        llMenuAreaNewUi.setBackgroundResource(getBackgroundButtonFilter());
        llMenuCategoryNewUi.setBackgroundResource(getBackgroundButtonFilter());
        updateMenuTextUI();
    }

    private int getBackgroundButtonFilter() {
        return com.pellavio.base.R.drawable.border;
    }

    private void updateMenuTextUI() {
    }

    /**
     * Every index returns to 0 and the labels are refreshed from the lists already stored. Those
     * lists are rebuilt from the new domain only when a dropdown next opens.
     */
    private void reloadDataByDomain(Domain domain, int position) {
        selectedPosition = new HashMap<MenuBarAdapter.TYPE, Integer>() {
            {
                put(MenuBarAdapter.TYPE.LATEST, 0);
                put(MenuBarAdapter.TYPE.TYPE, 0);
                put(MenuBarAdapter.TYPE.AREA, 0);
                put(MenuBarAdapter.TYPE.CUISINE, 0);
                put(MenuBarAdapter.TYPE.CATEGORY, 0);
            }
        };
        updateTextOfMenuBar(false);
        loadData();
    }

    /**
     * Returns the display title of the selected row, or "" when the list is missing or the index
     * is out of range. updateTextOfMenuBar treats "" as "leave this tab's label alone".
     */
    private String getSelectedMenuTitleByType(MenuBarAdapter.TYPE type) {
        String title = "";
        List<MenuBarItem> list = menuBarItems.get(type);
        if (list != null && list.size() > selectedPosition.get(type) && list.get(selectedPosition.get(type)) != null) {
            title = list.get(selectedPosition.get(type)).displayTitle;
        }
        return title;
    }

    /**
     * Returns the stored index only when it points at an existing row, and 0 otherwise, so an
     * invalid index is drawn in the unselected colour.
     */
    private int getSelectedMenuTitleByTypePos(MenuBarAdapter.TYPE type) {
        List<MenuBarItem> list = menuBarItems.get(type);
        if (list != null && list.size() > selectedPosition.get(type) && list.get(selectedPosition.get(type)) != null) {
            return selectedPosition.get(type);
        }
        return 0;
    }

    /**
     * Highlights the district tab, shows the chooser, publishes that a panel is visible and raises
     * the flag. hideStreetList reverses each of these steps.
     */
    private void showStreetList() {
        llMenuDistrictAndStreet.setBackgroundColor(getResources().getColor(com.pellavio.base.R.color.home_menu_background_color_pressed));
        chooseStreet.setVisibility(View.VISIBLE);
        DefaultEventManager.getInstance().publishEvent(new MenuBarVisibleEvent(true));
        isStreetBoxShowing = true;
    }

    private void hideStreetList() {
        chooseStreet.setVisibility(View.GONE);
        llMenuDistrictAndStreet.setBackgroundResource(getBackgroundButtonFilter());
        DefaultEventManager.getInstance().publishEvent(new MenuBarVisibleEvent(false));
        isStreetBoxShowing = false;
    }

    /**
     * Hides the dropdown, publishes that no panel is visible and lowers the flag, whatever type is
     * passed.
     */
    private void hideMenu(MenuBarAdapter.TYPE type) {
        llHomeMenu.setVisibility(View.GONE);
        DefaultEventManager.getInstance().publishEvent(new MenuBarVisibleEvent(false));
        isStreetBoxShowing = false;
    }

    /**
     * Raises the flag, publishes that a panel is visible, shows the dropdown and highlights only
     * the tab container matching the type.
     */
    private void showMenu(MenuBarAdapter.TYPE type) {
        isStreetBoxShowing = true;
        DefaultEventManager.getInstance().publishEvent(new MenuBarVisibleEvent(true));
        llHomeMenu.setVisibility(View.VISIBLE);
        if (type == MenuBarAdapter.TYPE.LATEST) {
            llMenuLatestNewUi.setBackgroundColor(getResources().getColor(com.pellavio.base.R.color.home_menu_background_color_pressed));
        } else if (type == MenuBarAdapter.TYPE.CUISINE) {
            llMenuCuisineNewUi.setBackgroundColor(getResources().getColor(com.pellavio.base.R.color.home_menu_background_color_pressed));
        } else if (type == MenuBarAdapter.TYPE.TYPE) {
            llMenuTypeNewUi.setBackgroundColor(getResources().getColor(com.pellavio.base.R.color.home_menu_background_color_pressed));
        } else if (type == MenuBarAdapter.TYPE.AREA) {
            llMenuAreaNewUi.setBackgroundColor(getResources().getColor(com.pellavio.base.R.color.home_menu_background_color_pressed));
        } else if (type == MenuBarAdapter.TYPE.CATEGORY) {
            llMenuCategoryNewUi.setBackgroundColor(getResources().getColor(com.pellavio.base.R.color.home_menu_background_color_pressed));
        }
        updateMenuTextUI();
    }

    /**
     * Toggles the dropdown. If the same type is already open it closes. Otherwise the list for the
     * type is rebuilt from current metadata and stored selections, and a new adapter is attached.
     */
    private void showListMenu(MenuBarAdapter.TYPE type) {
        resetStateMenuItem();
        if (isNeedClose(type)) {
            hideMenu(type);
        } else {
            showMenu(type);
            menuBarItems.put(type, getListMenuData(type));

            menuBarAdapter = new MenuBarAdapter(getActivity(), menuBarItems.get(type), type);
            menuBarAdapter.notifyDataSetChanged();
            lvHomeMenu.setAdapter(menuBarAdapter);


            // After 500 ms the adapter is notified and attached again. The runnable reads the
            // field when it runs, so if another dropdown opened in the meantime, the newer adapter
            // is the one attached.
            lvHomeMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuBarAdapter.notifyDataSetChanged();
                    lvHomeMenu.setAdapter(menuBarAdapter);
                }
            }, 500);
        }
    }

    /**
     * Closes the dropdown and resets the tab backgrounds, but does nothing until a dropdown has
     * been opened at least once.
     */
    public void hideMenu() {
        if (menuBarAdapter != null) {
            hideMenu(menuBarAdapter.type);
            resetStateMenuItem();
        }
    }

    /**
     * AREA and any type not named here fall through to initAreaData.
     */
    private List<MenuBarItem> getListMenuData(MenuBarAdapter.TYPE type) {
        List<MenuBarItem> list;
        if (type == MenuBarAdapter.TYPE.LATEST) {
            list = initLatestData(type);
        } else if (type == MenuBarAdapter.TYPE.CUISINE) {
            list = initCuisineData(type);
        } else if (type == MenuBarAdapter.TYPE.TYPE) {
            list = initTypeData(type);

        } else if (type == MenuBarAdapter.TYPE.CATEGORY) {
            list = initCategoryData();

        } else {
            list = initAreaData(type);
        }
        return list;
    }

    /**
     * Builds from getCurrentDomainMetaDataSecond. The first row is the category title. When the
     * current domain id equals "1", popular food styles and their popular children are added,
     * tagged CUISINE. Every restaurant type of that domain follows, tagged TYPE. For example, 2
     * popular styles and 3 types give 6 rows. With no domain only the title row remains.
     */
    private List<MenuBarItem> initCategoryData() {
        // init categories data
        MenuBarAdapter.TYPE typeKey = MenuBarAdapter.TYPE.CUISINE;
        List<MenuBarItem> list = new ArrayList<>();
        Domain domain = GlobalData.getInstance().getCurrentDomainMetaDataSecond();
        if (domain != null) {
            List<Property> listCountry = domain.getFoodStyles();


            String currentDomainId = null;
            if (GlobalData.getInstance().getCurrentDomain() != null) {
                currentDomainId = GlobalData.getInstance().getCurrentDomain().getId();
            }

            MenuBarItem item = new MenuBarItem(getString(R.string.TEXT_TITLE_CATELOGY), getString(R.string.TEXT_TITLE_CATELOGY));
            item.type = typeKey;
            list.add(item);

            if (currentDomainId != null && "1".equals(currentDomainId)) {
                Property country;
                List<Property> childs;
                //build cuisine
                for (int i = 0; i < listCountry.size(); i++) {
                    country = listCountry.get(i);
                    childs = country.getChildren();
                    if (country.isPopular()) {
                        item = new MenuBarItem(country.getName(), country.getName());
                        item.type = typeKey;
                        item.property = country;
                        list.add(item);
                    }
                    for (Property ch : childs) {
                        if (ch.isPopular()) {
                            item = new MenuBarItem(ch.getName(), ch.getName());
                            item.type = typeKey;
                            item.property = ch;
                            list.add(item);
                        }
                    }
                }
            }


            //build type
            typeKey = MenuBarAdapter.TYPE.TYPE;
            for (int i = 0; i < domain.getResTypes().size(); i++) {
                Property res = domain.getResTypes().get(i);
                item = new MenuBarItem(res.getName(), res.getName());
                item.property = res;
                item.type = typeKey;
                list.add(item);
            }
        }

        //update select
        if (selectedPosition.get(MenuBarAdapter.TYPE.CATEGORY) < list.size()) {
            list.get(selectedPosition.get(MenuBarAdapter.TYPE.CATEGORY)).isSelected = true;
        }
        return list;
    }

    /**
     * An "all areas" header followed by one row per district of the current city, in the city's
     * order. The current city is dereferenced directly, so one must be set.
     */
    private List<MenuBarItem> initAreaData(MenuBarAdapter.TYPE typeKey) {
        // init areas data
        List<MenuBarItem> list = new ArrayList<>();
        City cities = GlobalData.getInstance().getCurrentCity();

        list.add(new MenuBarItem(getString(R.string.TEXT_TITLE_ALL_AREAS), getString(R.string.TEXT_TITLE_AREAS)));

        MenuBarItem item;
        for (int i = 0; i < cities.getDistricts().size(); i++) {
            Property property = cities.getDistricts().get(i);
            item = new MenuBarItem(property.getName(), property.getName());
            item.property = property;
            list.add(item);
        }

        //update select
        if (selectedPosition.get(typeKey) < list.size()) {
            list.get(selectedPosition.get(typeKey)).isSelected = true;
        }
        return list;
    }

    /**
     * Flattens the current domain's food styles: each popular parent is followed by its popular
     * children. A parent that is not popular is skipped but its popular children are kept, so a
     * non-popular A with children B (popular) and C gives [All, B]. With no domain only the header
     * row is built.
     */
    private List<MenuBarItem> initCuisineData(MenuBarAdapter.TYPE typeKey) {
        // init cuisine data
        List<MenuBarItem> list = new ArrayList<>();
        List<Property> listCountry = new ArrayList<>();
        if (GlobalData.getInstance().getCurrentDomain() != null) {
            listCountry = GlobalData.getInstance().getCurrentDomain().getFoodStyles();
        }
        list.add(new MenuBarItem(getString(R.string.TEXT_TITLE_ALL_CUISINE), getString(R.string.TEXT_TITLE_CUISINE)));

        MenuBarItem item;
        Property country;
        List<Property> childs;
        for (int i = 0; i < listCountry.size(); i++) {
            country = listCountry.get(i);
            childs = country.getChildren();
            if (country.isPopular()) {
                item = new MenuBarItem(country.getName(), country.getName());
                item.property = country;
                list.add(item);
            }
            for (Property ch : childs) {
                if (ch.isPopular()) {
                    item = new MenuBarItem(ch.getName(), ch.getName());
                    item.property = ch;
                    list.add(item);
                }
            }
        }
        //update select
        if (selectedPosition.get(typeKey) < list.size()) {
            list.get(selectedPosition.get(typeKey)).isSelected = true;
        }
        return list;
    }

    /**
     * One row per metadata sort type with no header, so the index of a row equals the sort type's
     * index in metadata.
     */
    private List<MenuBarItem> initLatestData(MenuBarAdapter.TYPE typeKey) {
        List<MenuBarItem> list = new ArrayList<>();
        MenuBarItem item;
        for (int i = 0; i < GlobalData.getInstance().getMetaData().getPhotoSortTypes().size(); i++) {
            Property property = GlobalData.getInstance().getMetaData().getPhotoSortTypes().get(i);
            item = new MenuBarItem(property.getName(), property.getName());
            item.property = property;
            list.add(item);
        }


        //update select
        if (selectedPosition.get(typeKey) < list.size()) {
            list.get(selectedPosition.get(typeKey)).isSelected = true;
        }
        return list;
    }

    /**
     * An "all types" header followed by every restaurant type of the current domain. With no
     * domain only the header row is built.
     */
    private List<MenuBarItem> initTypeData(MenuBarAdapter.TYPE typeKey) {
        // init restaurant type data
        List<MenuBarItem> list = new ArrayList<>();
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        //add all res types
        list.add(new MenuBarItem(getString(R.string.TEXT_TITLE_ALL_TYPE), getString(R.string.TEXT_TITLE_TYPE)));
        if (domain != null) {
            for (int i = 0; i < domain.getResTypes().size(); i++) {
                Property res = domain.getResTypes().get(i);
                MenuBarItem item = new MenuBarItem(res.getName(), res.getName());
                item.property = res;
                list.add(item);
            }
        }

        //update select
        if (selectedPosition.get(typeKey) < list.size()) {
            list.get(selectedPosition.get(typeKey)).isSelected = true;
        }
        return list;
    }


    /**
     * True only when the open dropdown belongs to the tapped type, which makes a second tap on the
     * same tab close it.
     */
    private boolean isNeedClose(MenuBarAdapter.TYPE type) {
        return menuBarAdapter != null && menuBarAdapter.type == type && llHomeMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * For each tab, the label shows the title of its selected row. The pressed colour is used when
     * the index is non-zero and the default colour otherwise, so AREA at index 2 shows that
     * district's name highlighted. The sort tab always uses the pressed colour. A tab whose list
     * has not been built yet keeps its current text.
     */
    private void updateTextOfMenuBar(boolean isDistinctColor) {
        String text;


        // update text Area
        text = getSelectedMenuTitleByType(MenuBarAdapter.TYPE.AREA);
        if (!"".equalsIgnoreCase(text)) {
            tvMenuAreaNewUi.setText(text);
            int textColorId;
            if (getSelectedMenuTitleByTypePos(MenuBarAdapter.TYPE.AREA) != 0) {
                textColorId = com.pellavio.base.R.color.menu_tab_text_color_pressed;
            } else {
                textColorId = com.pellavio.base.R.color.home_new_filter_text;
            }
            tvMenuAreaNewUi.setTextColor(ContextCompat.getColor(getActivity(), textColorId));
            tvMenuAreaNewUi.invalidate();
        }
        // update text Cuisine
        text = getSelectedMenuTitleByType(MenuBarAdapter.TYPE.CUISINE);
        if (!"".equalsIgnoreCase(text)) {
            tvMenuCuisineNewUi.setText(text);
            int textColorId;
            if (getSelectedMenuTitleByTypePos(MenuBarAdapter.TYPE.CUISINE) != 0) {
                textColorId = com.pellavio.base.R.color.menu_tab_text_color_pressed;
            } else {
                textColorId = com.pellavio.base.R.color.home_new_filter_text;
            }
            tvMenuCuisineNewUi.setTextColor(ContextCompat.getColor(getActivity(), textColorId));
            tvMenuCuisineNewUi.invalidate();
        }

        // update text Order by
        text = getSelectedMenuTitleByType(MenuBarAdapter.TYPE.LATEST);
        if (!"".equalsIgnoreCase(text)) {
            tvMenuLatestNewUi.setText(text);
            tvMenuLatestNewUi.setTextColor(ContextCompat.getColor(getActivity(), com.pellavio.base.R.color.menu_tab_text_color_pressed));
            tvMenuLatestNewUi.invalidate();
        }

        // update text Type
        text = getSelectedMenuTitleByType(MenuBarAdapter.TYPE.TYPE);
        if (!"".equalsIgnoreCase(text)) {
            tvMenuTypeNewUi.setText(text);
            int textColorId;
            if (getSelectedMenuTitleByTypePos(MenuBarAdapter.TYPE.TYPE) != 0) {
                textColorId = com.pellavio.base.R.color.menu_tab_text_color_pressed;
            } else {
                textColorId = com.pellavio.base.R.color.home_new_filter_text;
            }
            tvMenuTypeNewUi.setTextColor(ContextCompat.getColor(getActivity(), textColorId));
            tvMenuTypeNewUi.invalidate();
        }

        // update text Catelog
        text = getSelectedMenuTitleByType(MenuBarAdapter.TYPE.CATEGORY);
        if (!"".equalsIgnoreCase(text)) {
            tvMenuCategoryNewUi.setText(text);
            int textColorId;
            if (getSelectedMenuTitleByTypePos(MenuBarAdapter.TYPE.CATEGORY) != 0) {
                textColorId = com.pellavio.base.R.color.menu_tab_text_color_pressed;
            } else {
                textColorId = com.pellavio.base.R.color.home_new_filter_text;
            }
            tvMenuCategoryNewUi.setTextColor(ContextCompat.getColor(getActivity(), textColorId));
            tvMenuCategoryNewUi.invalidate();
        }

    }


    /**
     * Acts only on a pending searchNear action created by this same concrete class, since the
     * canonical class names must match. It re-runs both checks and parks the action again if one
     * fails. When both pass, it replays the pending row tap, or refreshes when neither a tap is
     * pending nor the near-by sort is selected.
     */
    private void nextActionPermission() {
        if (actionPermission != null && NextActionPermission.ActionRequirePermission.searchNear.equals(actionPermission.getNextAction())
                && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
            boolean isEnableGPS = PermissionUtils.isGPSPremission(getActivity());
            if (!isEnableGPS) {
                actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.searchNear);
                PermissionUtils.marshmallowGPSPremissionCheck(getActivity());
                return;
            }
            final InternetOptions iop = new InternetOptions(getActivity());
            if (!iop.canDetectLocation()) {
                actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.searchNear);
                getActivity().runOnUiThread(() -> PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), () -> {
                    actionPermission = null;
                }));
            } else {
                Property property = getSelectedPropertyByType(MenuBarAdapter.TYPE.LATEST);
                boolean isCheckNearBy = property != null && property.getCode().equalsIgnoreCase("nearby") ? true : false;
                if (isCheckNearBy || positionClickMenu != -1) {
                    if (positionClickMenu != -1) {
                        onItemMenuClick(positionClickMenu);
                    }
                    positionClickMenu = -1;
                } else {
                    refresh();
                }
            }
        }
    }

    /**
     * Clears the stored ids only. The label and any reload are left to the caller.
     */
    protected void resetDistrictAndStreet() {
        street = null;
        district = null;
    }

    /**
     * Passes the adapter layout position of each child currently attached to the RecyclerView to
     * trackAds with isAllow false. Synchronising on the fragment keeps overlapping scroll
     * callbacks from running the pass at the same time.
     */
    protected synchronized void trackAdsShowing() {
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            View view;
            for (int i = 0; i < childCount; i++) {
                view = recyclerView.getChildAt(i);
                int position = recyclerView.getChildViewHolder(view).getLayoutPosition();
                trackAds(position, false);
            }
        }
    }

    /**
     * Each subclass decides what happens for a visible row position.
     */
    protected abstract void trackAds(int position, final boolean isAllow);

}
