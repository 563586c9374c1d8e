/*
 * Runs the home discovery screen: a feed of places or photos below a collapsing app bar with
 * banner, near-by box, toolbar and sort/filter header, plus a frame that shows a fragment for
 * other sections or hands off to a separate activity. Every section switch goes through
 * onHomeSectionChanged, whether it comes from the app bar, switchPage, a city change, or a login
 * or logout event. Filter results come back through onActivityResult, and location flows from
 * checkLocationPermission through LocationDetectPresenter and GpsTracker into onLocationChanged.
 * Setup runs in order: setUpDefault registers for events, the two initUI methods bind views, and
 * initAfterAddHeaderFooter builds the child presenters that later methods rely on.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.BaseHFRefreshPresenter2;
import com.pellavio.base.presenter.view.BaseViewLoadDataStatePresenter2;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Section;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.ChangeDomainEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.activities.ListECardOfferActivity2;
import com.pellavio.ui.activities.ListEventActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.collection.photocollection.PhotoCollectionCategoriedFragment;
import com.pellavio.ui.functions.collection.placecollection.fragments.CollectionCategoriedFragment;
import com.pellavio.ui.functions.ecoupon.couponmarket.CouponMarketShortScreen2;
import com.pellavio.ui.functions.gamefun.ListGameFragment;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;
import com.pellavio.ui.functions.mainscreen.home.IHomeScreenPresenter;
import com.pellavio.ui.functions.mainscreen.home.banner.BannerViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments.DiscoveryBlogsFragment;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments.DiscoveryNewLatestReviewFragment;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments.DiscoveryTopMemberFragment;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments.DiscoveryVideoFragment;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments.MiniGameWebViewFragment;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar.HomeToolBarDiscoveryPresenter;
import com.pellavio.ui.functions.merchanttool.MerchantToolActivity;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.promotions.PromotionAndEventsFragment;
import com.pellavio.ui.functions.search2.LocationDetectPresenter;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.home.SearchHomeFilter;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Besides presenting the list, it receives app-wide events, location-setting results, GPS fixes
 * and app bar scroll offsets through the interfaces it implements.
 */
public class HomeDiscoveryMainViewPresenter extends BaseHFRefreshPresenter2<HomeDiscoveryPresenter, CloudResponse, HomeDiscoveryDataInteractor> implements IMainHomeDiscovery, FoodyEventHandler, LocationDetectPresenter.ILocationDetectSettingPresenterResult, GpsListener, AppBarLayout.OnOffsetChangedListener {

    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private LinearLayout llViewData;
    private AppBarLayout appBarLayout;
    private RecyclerView mainRecyclerView;
    private FrameLayout flFragment;
    private FrameLayout flMainOverlay;
    private LinearLayout llHeaderHomeDiscovery;
    private LinearLayout llHeaderDiscoveryFilter;
    private LinearLayout llToolBarDiscovery;

    /**
     * The app bar presenter owns the current and previous Section; getCurrentSection and
     * checkAndLogin read both from it.
     */
    private AppBarDiscoveryPresenter appBarDiscoveryPresenter;
    private HeaderDiscoveryFilterPresenter headerDiscoveryFilterPresenter;
    private HomeToolBarDiscoveryPresenter homeToolBarDiscoveryPresenter;
    private HomeNearByViewPresenter nearByViewPresenter;
    private BannerViewPresenter bannerViewPresenter;

    /**
     * Set only from a successful filter screen result and cleared by the non-switching branch of
     * switchPage; getCurrentSearchFilterModel exposes it and may return null.
     */
    private SearchFilterPlaceModel currentFilterPlaceModel;


    /**
     * Blocks a second filter tap for 2000 ms, so a double tap opens the filter screen once.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(2000);

    @Nullable
    private IHomeScreenPresenter homeScreenPresenter;
    @NonNull
    private IMainScreenView mainScreenView;
    /**
     * When true, the next resume refreshes regardless of elapsed time; resume clears it after
     * refreshing.
     */
    private boolean isRefreshByChangeCity = false;
    /**
     * Created in setUpDefault; checkLocationPermission calls check() on it, and its result comes
     * back through onLocDectecSetting.
     */
    private LocationDetectPresenter locationDetectPresenter;

    /**
     * Leaves homeScreenPresenter and mainScreenView null, and isNeedCheckLocationPermission treats
     * a null as passing its page-index check.
     */
    public HomeDiscoveryMainViewPresenter(@NonNull FragmentActivity context) {
        super(context);
    }

    public HomeDiscoveryMainViewPresenter(FragmentActivity context, @Nullable IHomeScreenPresenter homeScreenPresenter, @NonNull IMainScreenView mainScreenView) {
        super(context);
        this.homeScreenPresenter = homeScreenPresenter;
        this.mainScreenView = mainScreenView;
    }


    @Override
    public int layoutId() {
        return R.layout.home_discovery_header_footer_refresh_layout;
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();

        DefaultEventManager.getInstance().register(this);
        locationDetectPresenter = new LocationDetectPresenter(getActivity(), this);
        locationDetectPresenter.onCreate();
    }

    @Override
    public void initUI(View rootView) {
        // These two outer-layout frames are bound here, before the base setup continues. The inner
        // data view binds its own views in its own initUI.
        flFragment = (FrameLayout) rootView.findViewById(R.id.flFragment);
        flMainOverlay = (FrameLayout) rootView.findViewById(R.id.flMainOverlay);
        super.initUI(rootView);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // A location change does not read the event itself; it reloads the city currently stored
        // in GlobalData, and only once the UI exists, because onCityChanged uses the child
        // presenters.
        if (LocationChangedEvent.class.isInstance(ev)) {
            final LocationChangedEvent event = (LocationChangedEvent) ev;
            if (isUICreated()) {
                onCityChanged(GlobalData.getInstance().getCurrentCity());
            }
        } else if (ChangeDomainEvent.class.isInstance(ev)) {
            // A domain change reloads the app bar and resets sort to the default, like a city
            // change, but without refreshing or re-entering the section.
            if (isUICreated()) {
                appBarDiscoveryPresenter.loadData();
                headerDiscoveryFilterPresenter.setCurrentSortType(HomeUtils.getDefaultSortType());
                onSortTypeChanged(HomeUtils.getDefaultSortType(), false);
            }
        } else if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            // This matches checkAndLogin's request, whose data is [requested section, previous
            // section]. After the user logs in, element 0 reopens the section that needed login.
            // If login did not succeed, nothing happens.
            if (ActionLoginRequired.session_required_login.name().equalsIgnoreCase(event.getWhat())) {
                if (LoginUtils.isLogin()) {
                    List<Section> sections = (List<Section>) event.getData();
                    onHomeSectionChanged(sections.get(0));
                }
            } else if (ActionLoginRequired.open_photo_detail.name().equals(event.getWhat())) {
                String requestID = event.getRequestId();

                // Only intents sent with this screen's request id are started, and the result
                // comes back under request code 188.
                if (requestID.equals(PhotoSlideDetailActivity.class.getName())
                        && event.getData() instanceof Intent && event.getData() != null) {
                    Intent mIntent = (Intent) event.getData();
                    startActivityForResult(mIntent, 188);
                }
            } else if (ActionLoginRequired.open_user_profile.name().equals(event.getWhat())) {
                String requestID = event.getRequestId();
                if (requestID.equals(UserProfileActivity.class.getName())
                        && event.getData() instanceof Intent && event.getData() != null) {
                    Intent mIntent = (Intent) event.getData();
                    startActivity(mIntent);
                }
            } else if (ActionLoginRequired.open_review_detail.name().equals(event.getWhat())
                    && event.getData() != null && event.getData() instanceof String) {
                FoodyAction.openReviewDetailWithLogin(getActivity(), (String) event.getData(), "PlaceFeed");
            }
        } else if (ev instanceof UserLogoutEvent) {
            if (getCurrentSection() != null && !getCurrentSection().getCode().equals(ItemSection.SectionCode.game.name())) {
                onHomeSectionChanged(getCurrentSection());
            } else {
                switchPage(ItemSection.SectionCode.place_feed.ordinal(), false);
            }
        }
    }

    @NonNull
    @Override
    protected BaseViewLoadDataStatePresenter2<HomeDiscoveryPresenter, CloudResponse, HomeDiscoveryDataInteractor> createViewDataPresenter() {
        // Builds the inner view that holds the coordinator layout, app bar and main list, and
        // whose load-state views sit over the feed.
        return new BaseViewLoadDataStatePresenter2<HomeDiscoveryPresenter, CloudResponse, HomeDiscoveryDataInteractor>(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.home_main_discovery_layout;
            }

            @Override
            protected void initUI(View rootView) {
                // These assignments fill the outer presenter's fields, so the outer code can only
                // use them after this inner initUI has run.
                coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
                collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
                toolbar = (Toolbar) rootView.findViewById(com.pellavio.login.R.id.toolbar);
                appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
                mainRecyclerView = (RecyclerView) rootView.findViewById(com.pellavio.login.R.id.recycler_view);
                llHeaderDiscoveryFilter = (LinearLayout) rootView.findViewById(R.id.llHeaderDiscoveryFilter);
                llToolBarDiscovery = (LinearLayout) rootView.findViewById(R.id.llToolBarDiscovery);
                llViewData = (LinearLayout) rootView.findViewById(com.pellavio.deliverynow.R.id.llViewData);
                super.initUI(rootView);

                // Makes the loading, empty and error views transparent, including the empty and
                // error child views that carry their own background.
                getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.transparent));
                getLoadDataStateViewPresenter().getmEmptyView().setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.transparent));
                getLoadDataStateViewPresenter().getmErrorView().setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.transparent));
            }

            @Override
            public int[] getSwipeRefreshViewId() {
                // Swipe-to-refresh is tied to the app bar view; onOffsetChanged and
                // onHomeSectionChanged turn it on and off.
                return new int[]{R.id.appBarLayout};
            }

            @NonNull
            @Override
            protected HomeDiscoveryPresenter createViewDataPresenter() {
                return new HomeDiscoveryPresenter(getActivity(), HomeDiscoveryMainViewPresenter.this) {
                    @Override
                    protected RecyclerView getRecyclerResourceView() {
                        return mainRecyclerView;
                    }

                    @Override
                    protected void beginDataReceived(CloudResponse cloudResponse, boolean isRefresh) {
                        if (isRefresh && isUICreated()) {
                            bannerViewPresenter.loadData();
                            if (!HomeUtils.sortTypeIsNearBy(getViewDataPresenter().getCurrentSortType())) {
                                nearByViewPresenter.refresh();
                            }else{
                                InternetOptions internetOptions = new InternetOptions(getActivity());
                                if(PermissionUtils.isGPSPremission(getActivity()) && internetOptions.canDetectLocation() && GlobalData.getInstance().getMyLocation() != null){
                                    nearByViewPresenter.onLocationChanged(GlobalData.getInstance().getMyLocation());
                                }
                            }
                        }
                        super.beginDataReceived(cloudResponse, isRefresh);
                    }
                };
            }
        };
    }

    @Override
    public void pause() {
        // The inner data presenter does not pause with the base class, so it is paused here
        // explicitly.
        super.pause();
        getViewDataPresenter().pause();
    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();

        // The callback stores the header container, which initAfterAddHeaderFooter then passes to
        // the app bar presenter, so the header must be added first.
        addHeaderView(R.layout.header_home_discovery_layout,
                view -> llHeaderHomeDiscovery = (LinearLayout) view.findViewById(R.id.llHeaderHomeDiscovery));
    }

    @Override
    protected void initAfterAddHeaderFooter() {
        // Needs appBarLayout from the inner initUI and llHeaderHomeDiscovery from the header
        // callback, so it must run after both. Every later method that uses a child presenter
        // expects this to have finished.
        super.initAfterAddHeaderFooter();
        appBarLayout.addOnOffsetChangedListener(this);

        appBarDiscoveryPresenter = new AppBarDiscoveryPresenter(getActivity(), llHeaderHomeDiscovery, this, homeScreenPresenter);
        appBarDiscoveryPresenter.setViewHomeSectionDataContainer(flMainOverlay);
        appBarDiscoveryPresenter.createView();

        nearByViewPresenter = new HomeNearByViewPresenter(getActivity(), this);
        nearByViewPresenter.createView();

        bannerViewPresenter = new BannerViewPresenter(getActivity());
        bannerViewPresenter.createView();
        // getCurrentSection reads from the app bar presenter, so it must be created before this
        // line.
        bannerViewPresenter.setAdsType(HomeUtils.getAdsTypeBySection(getCurrentSection()));

        // The toolbar presenter is told to inflate into llToolBarDiscovery, which the inner initUI
        // bound.
        homeToolBarDiscoveryPresenter = new HomeToolBarDiscoveryPresenter(this) {
            @Override
            protected ViewGroup getViewParent() {
                return llToolBarDiscovery;
            }
        };
        homeToolBarDiscoveryPresenter.createView();


        headerDiscoveryFilterPresenter = new HeaderDiscoveryFilterPresenter(getActivity(), llHeaderDiscoveryFilter, this);
        headerDiscoveryFilterPresenter.createView();

        // Tapping the overlay frame that the app bar presenter was given cancels that presenter's
        // open state.
        flMainOverlay.setOnClickListener(v -> appBarDiscoveryPresenter.onCancelled());
    }

    @Override
    public void resume() {
        super.resume();
        // The last pause time is read as a string, default "0"; lastTime 0 means no pause was
        // recorded, and the lastTime > 0 check then keeps the refresh from firing.
        long lastTime = NumberParseUtils.newInstance().parseLong(GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_time_pause_app.name(), "0"));
        long diffTime = System.currentTimeMillis() - lastTime;
        // diffTime is divided by 60,000. A 1,500,000 ms gap gives 25, which is at least 20, so
        // refresh runs; a 600,000 ms gap gives 10 and does not.
        float diffHour = diffTime / (1000 * 60f);

        if (isRefreshByChangeCity || (lastTime > 0 && diffHour >= (20f))) {
            refresh();
            isRefreshByChangeCity = false;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // stop can run before initAfterAddHeaderFooter has created the app bar presenter, so the
        // null check keeps it from failing.
        if (appBarDiscoveryPresenter != null) {
            appBarDiscoveryPresenter.stop();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (appBarDiscoveryPresenter != null) {
            appBarDiscoveryPresenter.destroy();
        }
        // Matches the register call in setUpDefault, so this presenter stops receiving events
        // after destroy.
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0) and the
        // section is the place or photo feed. Any other section, or a partly collapsed app bar,
        // disables it, so fragment sections never trigger the feed refresh.
        boolean enableListOfPlace = verticalOffset == 0;
        getMainViewPresenter().getMultiSwipeRefreshLayout().setEnabled(enableListOfPlace && (getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name()) || getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())));
    }

    @Override
    public boolean getEnabledRefresh() {
        // Always false for this outer presenter; refreshing is controlled through the swipe
        // layout's enabled state instead.
        return false;
    }

    @Override
    public void initData() {
        // The toolbar is initialised before the feed's data load starts.
        homeToolBarDiscoveryPresenter.initData();
        getViewDataPresenter().initData();
    }

    @Override
    public Section getCurrentSection() {
        // Delegates to the app bar presenter, so this fails if called before
        // initAfterAddHeaderFooter has created it.
        return appBarDiscoveryPresenter.getCurrentSection();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // With near-by sort, a manual refresh also asks for location, so the feed can be re-sorted
        // by a new fix.
        if (HomeUtils.sortTypeIsNearBy(getViewDataPresenter().getCurrentSortType())) {
            checkLocationPermission();
        }
    }

    @Override
    public void reloadData() {
        refresh();
    }

    @Override
    public void onCityChanged(City city) {
        appBarDiscoveryPresenter.loadData();
        homeToolBarDiscoveryPresenter.initData();
        headerDiscoveryFilterPresenter.setCurrentSortType(HomeUtils.getDefaultSortType());
        onSortTypeChanged(HomeUtils.getDefaultSortType(), false);

        if (getCurrentSection() != null && (getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name()) || getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name()))) {
            refresh();
        } else {
            onHomeSectionChanged(getCurrentSection());
        }
    }

    @Override
    public void onHomeSectionChanged(Section section) {

        if (section != null) {
            if (getViewDataPresenter() != null) {
                // The list is scrolled up and the toolbar expanded first, so the new section
                // starts at the top with the app bar open.
                getViewDataPresenter().scrollToTop();
            }

            if (appBarLayout != null) {
                UtilFuntions.expandToolbar(coordinatorLayout, appBarLayout);
            }

            // The new section is stored before the resets below, so getCurrentSection already
            // returns it when the banner ad type is chosen.
            appBarDiscoveryPresenter.setCurrentSection(section);

            // Clears the filter count, filters and sort type, so no filter carries over from the
            // previous section.
            resetWhenSessionChanged();
            nearByViewPresenter.showHideBtnMore(section);
            nearByViewPresenter.repareForSection(section);
            bannerViewPresenter.setAdsType(HomeUtils.getAdsTypeBySection(getCurrentSection()));

            headerDiscoveryFilterPresenter.setCurrentSortType(HomeUtils.getDefaultSortType());
            homeToolBarDiscoveryPresenter.loadData();
            getViewDataPresenter().onHomeSectionChanged(section);

            // The feed sections live in the inner list itself, so any attached fragment is removed
            // and the fragment frame is hidden.
            if (section.getCode().equals(ItemSection.SectionCode.place_feed.name()) || section.getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
                removeMainFragment();
                flFragment.setVisibility(View.GONE);
                getMainViewPresenter().getMultiSwipeRefreshLayout().setEnabled(true);
            } else {
                // These sections open another screen instead of a fragment. The app bar is reset
                // to the previous section first, so coming back leaves the previous section
                // selected.
                if (isOpenSessionActivity(section)) {
                    appBarDiscoveryPresenter.setCurrentSection(appBarDiscoveryPresenter.getBeforeSection());
                    if (section.getCode().equals(ItemSection.SectionCode.event.name())) {
                        startActivity(new Intent(getActivity(), ListEventActivity.class));
                    } else if (section.getCode().equals(ItemSection.SectionCode.bankcard.name())) {
                        SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
                        filter.hasBankCard = true;
                        // Opens a place search whose only preset filter is hasBankCard = true.
                        FoodyAction.openOnDemandSearchForPlace(filter,activity);
                    } else if (section.getCode().equals(ItemSection.SectionCode.tablenow.name())) {
                        FoodyAction.openListPlaceSupportBooking(getActivity());
                    } else if (section.getCode().equals(ItemSection.SectionCode.deliverynow.name())) {
                        FoodyAction.openListPlaceOrderDelivery(getActivity());
                    } else if (section.getCode().equals(ItemSection.SectionCode.merchant.name())) {
                        startActivity(new Intent(getActivity(), MerchantToolActivity.class));
                    }
                } else {
                    // A fragment section covers the feed, so pull-to-refresh is disabled and the
                    // fragment frame shown.
                    getMainViewPresenter().getMultiSwipeRefreshLayout().setEnabled(false);
                    flFragment.setVisibility(View.VISIBLE);
                    if (section.getCode().equals(ItemSection.SectionCode.place_collection.name())) {
                        CollectionCategoriedFragment fragment = new CollectionCategoriedFragment();
                        attackMainFragment(fragment);
                    } else if (section.getCode().equals(ItemSection.SectionCode.photo_collection.name())) {
                        PhotoCollectionCategoriedFragment fragment = new PhotoCollectionCategoriedFragment();
                        attackMainFragment(fragment);
                    } else if (section.getCode().equals(ItemSection.SectionCode.video.name())) {
                        DiscoveryVideoFragment fragment = new DiscoveryVideoFragment();
                        attackMainFragment(fragment);
                    } else if (section.getCode().equals(ItemSection.SectionCode.promotion.name())) {
                        PromotionAndEventsFragment fragment = new PromotionAndEventsFragment();
                        attackMainFragment(fragment);
                    } else if (section.getCode().equals(ItemSection.SectionCode.latest_review.name())) {
                        DiscoveryNewLatestReviewFragment fragment = new DiscoveryNewLatestReviewFragment();
                        attackMainFragment(fragment);
                    } else if (section.getCode().equals(ItemSection.SectionCode.article.name())) {
                        DiscoveryBlogsFragment fragment = new DiscoveryBlogsFragment();
                        attackMainFragment(fragment);
                    } else if (section.getCode().equals(ItemSection.SectionCode.ecoupon.name())) {
                        CouponMarketShortScreen2 fragment = new CouponMarketShortScreen2();
                        attackMainFragment(fragment);
                    } else if (section.getCode().equals(ItemSection.SectionCode.ecard.name())) {
                        ListECardOfferActivity2 fragment = new ListECardOfferActivity2();
                        attackMainFragment(fragment);
                    } else if (section.getCode().equals(ItemSection.SectionCode.game.name())) {
                        // If the user is not logged in, checkAndLogin sends a login request and
                        // restores the previous section, and the screen then falls back to the
                        // place feed. After login, the session_required_login event reopens the
                        // game section.
                        if (checkAndLogin()) {

                            Country country = GlobalData.getInstance().getSecondaryMetaData().getCurrentCountry();
                            // A country with exactly one game opens it directly in a web view;
                            // zero, several or an unknown list shows the game list instead.
                            if (country != null && country.getListGames() != null && country.getListGames().size() == 1) {
                                MiniGameWebViewFragment fragment = new MiniGameWebViewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(MiniGameWebViewFragment.EXTRA_GAME_OBJECT, (Serializable) country.getListGames().get(0));
                                fragment.setArguments(bundle);
                                attackMainFragment(fragment);
                            } else {
                                ListGameFragment fragment = new ListGameFragment();
                                attackMainFragment(fragment);
                            }
                        } else {
                            switchPage(ItemSection.SectionCode.place_feed.ordinal(), false);
                        }
                    } else if (section.getCode().equals(ItemSection.SectionCode.top_member.name())) {
                        DiscoveryTopMemberFragment fragment = new DiscoveryTopMemberFragment();
                        attackMainFragment(fragment);
                    }
                }
            }
        }
    }

    @Override
    public void onSortTypeChanged(Property data, boolean isManualChangeSortType) {
        // Sort changes go straight to the feed; the header's displayed sort is updated separately
        // by callers, for example onCityChanged.
        getViewDataPresenter().onSortTypeChanged(data, isManualChangeSortType);
    }

    @Override
    public void onResetSortType(Property data) {
        // Only updates the header's shown sort; the feed is not reloaded.
        headerDiscoveryFilterPresenter.setCurrentSortType(data);
    }

    @Override
    public void onFilterClicked() {
        // Does nothing within 2000 ms of the previous accepted tap.
        if (doubleTouchPrevent.check()) {
            Intent intent = new Intent(getActivity(), SearchHomeFilter.class);
            intent.putExtra("enable_filter_area", true);
            intent.putExtra("show_overlay_h_filter", true);
            // The feed's current filter is passed in, so the filter screen starts from it. The
            // result returns to onActivityResult under request code 238.
            intent.putExtra(SearchFilterPlaceModel.class.getName(), getViewDataPresenter().getCurrentFilterModel());
            getActivity().startActivityForResult(intent, 238);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

            // A null section or the place feed is logged under the places screen, the photo feed
            // under the food screen, and other sections log nothing.
            if (getCurrentSection() != null && !getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                if (getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryFoodScreenName(), "FilterOption", CommonGlobalData.getInstance().getCurrentCityName(), false);
                }
            } else {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(), "FilterOption", CommonGlobalData.getInstance().getCurrentCityName(), false);
            }
        }
    }

    /**
     * Moves to a section by its index. pageIndex is compared with the section codes' ordinals, and
     * the current section's index comes from HomeUtils, defaulting to the place feed when there is
     * no section.
     */
    public void switchPage(int pageIndex, boolean isManual) {
        int currentSessionCode = ItemSection.SectionCode.place_feed.ordinal();
        if (getCurrentSection() != null) {
            currentSessionCode = HomeUtils.getHomeSessionIndexByCode(getCurrentSection().getCode());
        }

        // The switch happens only when the target differs and either the switch is manual or the
        // current section is not a feed. For example, from the place feed with isManual false, a
        // photo-feed request does not switch; it takes the else branch, which resets filter and
        // sort and reloads the place feed. From the game section, the same non-manual request for
        // the place feed does switch.
        if (currentSessionCode != pageIndex && (isManual || (currentSessionCode != ItemSection.SectionCode.place_feed.ordinal() && currentSessionCode != ItemSection.SectionCode.photo_feed.ordinal()))) {
            if (pageIndex == ItemSection.SectionCode.place_feed.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.place_feed));
            } else if (pageIndex == ItemSection.SectionCode.photo_feed.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.photo_feed));
            } else if (pageIndex == ItemSection.SectionCode.place_collection.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.place_collection));
            } else if (pageIndex == ItemSection.SectionCode.photo_collection.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.photo_collection));
            } else if (pageIndex == ItemSection.SectionCode.video.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.video));
            } else if (pageIndex == ItemSection.SectionCode.promotion.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.promotion));
            } else if (pageIndex == ItemSection.SectionCode.latest_review.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.latest_review));
            } else if (pageIndex == ItemSection.SectionCode.article.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.article));
            } else if (pageIndex == ItemSection.SectionCode.game.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.game));
            } else if (pageIndex == ItemSection.SectionCode.top_member.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.top_member));
            } else if (pageIndex == ItemSection.SectionCode.event.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.event));
            } else if (pageIndex == ItemSection.SectionCode.ecard.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.ecard));
            } else if (pageIndex == ItemSection.SectionCode.ecoupon.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.ecoupon));
            }
        } else {
            currentFilterPlaceModel = null;
            headerDiscoveryFilterPresenter.setCurrentSortType(HomeUtils.getDefaultSortType());
            if (currentSessionCode == ItemSection.SectionCode.place_feed.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.place_feed));
            } else if (currentSessionCode == ItemSection.SectionCode.photo_feed.ordinal()) {
                onHomeSectionChanged(HomeUtils.getSectionByCode(ItemSection.SectionCode.photo_feed));
            }
        }
    }

    @Override
    public void checkLocationPermission() {
        // Runs only when the UI exists, GlobalData is available and the discovery page is visible.
        // With permission granted it checks the location settings, whose result arrives in
        // onLocDectecSetting; otherwise it asks the user for permission.
        if (isNeedCheckLocationPermission()) {
            if (PermissionUtils.isGPSPremission(getActivity())) {
                locationDetectPresenter.check();
            } else {
                PermissionUtils.marshmallowGPSPremissionCheck(getActivity());
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A new fix goes to both the feed and the near-by box, so their near-by results use the
        // same location.
        getViewDataPresenter().onLocationChanged(location);
        nearByViewPresenter.onLocationChanged(location);
    }

    @Override
    public void onLocDectecSetting(boolean isSuccessed) {
        // Only a successful settings check starts GPS tracking, which reports back through
        // onLocationChanged. The feed and near-by box are told the outcome either way, including
        // on failure.
        if (isSuccessed) {
            GpsTracker gpsTracker = new GpsTracker(activity);
            gpsTracker.startDetectLocation(this);
        }
        getViewDataPresenter().onLocDectecSetting(isSuccessed);
        nearByViewPresenter.onLocDectecSetting(isSuccessed);
    }

    @Override
    public boolean isNeedCheckLocationPermission() {
        // The visible-page conditions are home page index 1 and main page index 0, with a null
        // presenter or view counting as satisfied. This keeps location prompts from appearing
        // while another page is showing.
        return isUICreated()
                && GlobalData.getInstance().isAvailable()
                && (homeScreenPresenter == null || homeScreenPresenter.getCurrentPageIndex() == 1)
                && (mainScreenView == null || mainScreenView.getCurrentPageIndex() == 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the location presenter and the feed first, whatever its code
        // or outcome, so they can handle their own requests.
        locationDetectPresenter.onActivityResult(requestCode, resultCode, data);
        getViewDataPresenter().onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 238) {
                // The filter screen returns the model under its class name. Its cityId also
                // becomes the default city before the feed gets the new filter, and the header
                // then shows the model's count of set options.
                currentFilterPlaceModel = (SearchFilterPlaceModel) data.getSerializableExtra(SearchFilterPlaceModel.class.getName());
                if (currentFilterPlaceModel != null) {

                    City city = GlobalData.getInstance().getCityById(currentFilterPlaceModel.cityId);
                    GlobalData.getInstance().changeDefaultCity(city);

                    getViewDataPresenter().onFilterModelChanged(currentFilterPlaceModel);
                    if (currentFilterPlaceModel != null) {
                        headerDiscoveryFilterPresenter.showFilterCount(currentFilterPlaceModel.getCount());
                    } else {
                        headerDiscoveryFilterPresenter.showFilterCount(0);
                    }
                }
            }
        } else if (requestCode == 223) {
            if (PermissionUtils.isGPSPremission(getActivity())) {
                checkLocationPermission();
            }
        } else if (requestCode == 219) {
            InternetOptions internetOptions = new InternetOptions(getActivity());
            if(PermissionUtils.isGPSPremission(getActivity()) && internetOptions.canDetectLocation()){
                checkLocationPermission();
            }
        }
    }

    /**
     * Removes any fragment already in the frame, then replaces the frame's content with the new
     * one. commitAllowingStateLoss lets this run after the activity has saved its state. Failures
     * are only logged, so an error leaves the previous content.
     */
    private void attackMainFragment(Fragment fragment) {
        try {
            if (getSupportFragmentManager() != null) {
                removeMainFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, fragment).commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    /**
     * Uses a plain commit, unlike attaching. Any exception is logged and swallowed, which also
     * covers a commit attempted after the state is saved.
     */
    private void removeMainFragment() {
        try {
            if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentById(R.id.flFragment) != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.flFragment)).commit();
            }
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public Property getCurrentSortType() {
        // Returns the header's selected sort data, or the default sort when the header has none.
        return headerDiscoveryFilterPresenter.getCurrentSortType() != null ? headerDiscoveryFilterPresenter.getCurrentSortType().getData() : HomeUtils.getDefaultSortType();
    }

    @Override
    public SearchFilterPlaceModel getCurrentSearchFilterModel() {
        return currentFilterPlaceModel;
    }

    @Override
    public BannerViewPresenter getBannerViewPresenter() {
        return bannerViewPresenter;
    }

    @Override
    public HomeNearByViewPresenter getHomeNearMeBoxPresenter() {
        return nearByViewPresenter;
    }

    /**
     * Returns null here, so attackMainFragment and removeMainFragment do nothing unless a subclass
     * returns a real manager.
     */
    protected FragmentManager getSupportFragmentManager() {
        return null;
    }

    private void resetWhenSessionChanged() {
        // Resets the header's filter badge to zero along with the feed's filters and sort, so the
        // badge matches the cleared state.
        headerDiscoveryFilterPresenter.showFilterCount(0);
        getViewDataPresenter().resetFilters();
        getViewDataPresenter().resetSortType();
    }

    private boolean checkAndLogin() {
        if (!LoginUtils.isLogin()) {
            // The request carries [current section, previous section], which the
            // session_required_login handler in onFoodyEvent reads as element 0 after login.
            ActionLoginRequestEvent requestEvent = new ActionLoginRequestEvent<>(getActivity().getClass().getName(),
                    ActionLoginRequired.session_required_login.name());
            requestEvent.setData(Arrays.asList(appBarDiscoveryPresenter.getCurrentSection(), appBarDiscoveryPresenter.getBeforeSection()));

            FoodyAction.checkLogin(getActivity(), requestEvent);
            // When not logged in, the app bar goes back to the previous section while login is
            // pending. The return value is the login state read after the request is sent.
            appBarDiscoveryPresenter.setCurrentSection(appBarDiscoveryPresenter.getBeforeSection());
        }
        return LoginUtils.isLogin();
    }

    private boolean isOpenSessionActivity(Section section) {
        // Lists the section codes that open their own activity in onHomeSectionChanged rather than
        // a fragment; an added code needs a branch there too.
        return section.getCode().equals(ItemSection.SectionCode.event.name())
                || section.getCode().equals(ItemSection.SectionCode.bankcard.name())
                || section.getCode().equals(ItemSection.SectionCode.tablenow.name()) || section.getCode().equals(ItemSection.SectionCode.deliverynow.name())
                || section.getCode().equals(ItemSection.SectionCode.merchant.name());
    }


    /**
     * Forwards only to the feed presenter; the child presenters are not told.
     */
    public void onFragmentInvisible() {
        getViewDataPresenter().onFragmentInvisible();
    }
}
