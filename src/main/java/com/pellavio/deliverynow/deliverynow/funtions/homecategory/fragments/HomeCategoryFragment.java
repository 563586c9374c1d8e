/*
 * Runs the delivery home screen: a city selector, a search box, a strip of service categories,
 * collection and preferred-merchant boxes, a quick-filter tab row and a top-order list. setUpUI
 * finds the views, creates one presenter per box and registers this fragment as the click,
 * refresh, city and tab listener. The services strip is built on a handler about 200 ms later, so
 * it stays null until then. loadDataByMasterRoot is the single reload path, shared by first load,
 * pull-to-refresh and city changes; login, logout and location events also reach the presenters
 * through onFoodyEvent.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dialogs.ChooseCityDialog;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.events.ChangeCityEvent;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox.HomeCollectionBoxViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery.GlobalAddressDeliveryPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.prefermerchantbox.HomePreferMerchantBoxViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.BoxTopOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.tabquickfilter.TabQuickFilterView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.deliverynow.deliverynow.views.ToolBarHomeView;
import com.pellavio.deliverynow.deliverynow.views.nowservicesview.NowServicesView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the swipe-refresh, click, city-dialog and quick-filter listener, so each
 * callback below is reached through one of the registrations in setUpUI.
 */
public class HomeCategoryFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ChooseCityDialog.OnChangeCityListener, TabQuickFilterView.OnClickTabQuickFilterListener {

    /**
     * Used in milliseconds as the postDelayed delay that builds the services strip.
     */
    public static final int COMMON_ANIMATION_DURATION = 200;
    private View rootView;
    protected MultiSwipeRefreshLayout swipeRefresh;
    private ToolBarHomeView toolBarHomeView;
    private RelativeLayout relNowServices;
    private RelativeLayout llHomeCollectionBox, llPreferredMerchantBox;
    private NowServicesView nowServicesView;
    /**
     * The same instance guards both the change-city and the search branches of onClick.
     */
    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(1000);
    private View btnChangeCity;
    private TextView txtCityName;
    private View btnBoxSearch;
    private TextView txtSearch;
    /**
     * Holds the city shown on screen. It is re-read from DNGlobalData in setUpUI and onResume,
     * replaced in onChangeCity, and is the value showCity uses for its pickup check.
     */
    private City citySelected;
    private ChooseCityDialog chooseCityDialog;
    private TabQuickFilterView tabQuickFilterView;
    private HomeCollectionBoxViewPresenter mCollectionBoxViewPresenter;
    private HomePreferMerchantBoxViewPresenter mHomePreferMerchantBoxViewPresenter;
    private View btnViewMoreTopOrder;
    /**
     * Read only when the delayed runnable constructs NowServicesView, so a listener set after that
     * runnable has fired is never passed to the services strip.
     */
    private OnClickCategoryListener onClickCategoryListener;
    private NestedScrollView mainScrollView;
    private BoxTopOrderPresenter boxTopOrderPresenter;
    private GlobalAddressDeliveryPresenter globalAddressDeliveryPresenter;
    private int addressContainerHeight;
    /**
     * Set while a resize animation runs; a resizeWithAnimation call made during that time is
     * dropped rather than queued.
     */
    private boolean mIsAnimating;
    private View llDeliToAddress;
    private Handler handlerUpdateView;
    /**
     * Exists from construction so onDestroy can clear it without a null check.
     */
    private Handler handlerDelayLoadData = new Handler();

    /**
     * Attaches an empty Bundle, so getArguments() returns a non-null value even though nothing is
     * stored in it.
     */
    public static HomeCategoryFragment newInstance() {
        Bundle args = new Bundle();
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // On login or logout, the saved delivery address is refreshed and the AirPay account state
        // is reset.
        if (LoginStatusEvent.class.isInstance(event) || UserLogoutEvent.class.isInstance(event)) {
            refreshGlobalAddressDelivery();

            AirPayPaymentUtils.resetAccount();
        } else if (LocationChangedEvent.class.isInstance(event)) {
            // On a location change the global current city is re-read. A null city is ignored;
            // otherwise it is handled exactly like a city picked in the dialog.
            City city = DNGlobalData.getInstance().getCurrentCity();
            if (city != null) {
                showCity(city);
                onChangeCity(city);
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_home_category;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The views must exist before the presenters below are built, because several of the
        // presenters receive these containers.
        rootView = findViewId(R.id.root_view);
        swipeRefresh = (MultiSwipeRefreshLayout) findViewId(R.id.swipe_refresh);
        toolBarHomeView = (ToolBarHomeView) findViewId(R.id.toolbar_home_category_view);
        relNowServices = (RelativeLayout) findViewId(R.id.rel_now_services);
        llHomeCollectionBox = (RelativeLayout) findViewId(R.id.llHomeCollectionBox);
        llPreferredMerchantBox = (RelativeLayout) findViewId(R.id.llPreferredMerchantBox);
        mainScrollView = (NestedScrollView) findViewId(R.id.mainScrollView);
        btnViewMoreTopOrder = findViewId(R.id.btn_view_more_top_order);
        btnChangeCity = findViewId(R.id.btn_category_change_city);
        txtCityName = (TextView) findViewId(R.id.txt_category_city_name);
        llDeliToAddress = findViewId(R.id.llDeliToAddress);
        // Only a pull that starts in the main scroll view triggers onRefresh.
        swipeRefresh.setSwipeableChildren(R.id.mainScrollView);
        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(this);

        globalAddressDeliveryPresenter = new GlobalAddressDeliveryPresenter(getActivity(), rootView);
        globalAddressDeliveryPresenter.createView();
        tabQuickFilterView = new TabQuickFilterView(getActivity());
        FUtils.replaceView(findViewId(R.id.ll_tab_quick_filter), tabQuickFilterView.createView());

        btnBoxSearch = findViewId(R.id.llboxsearch);
        txtSearch = (TextView) findViewId(R.id.txt_search);

        mCollectionBoxViewPresenter = new HomeCollectionBoxViewPresenter(getActivity(), llHomeCollectionBox);
        mCollectionBoxViewPresenter.createView();

        mHomePreferMerchantBoxViewPresenter = new HomePreferMerchantBoxViewPresenter(getActivity(), llPreferredMerchantBox);
        mHomePreferMerchantBoxViewPresenter.createView();

        // Picks up the city already stored globally before any dialog or event can change it.
        citySelected = DNGlobalData.getInstance().getCurrentCity();

        toolBarHomeView.enableCity(false);
        toolBarHomeView.enableRightInfo(false);

        btnBoxSearch.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
        btnChangeCity.setOnClickListener(this);

        tabQuickFilterView.setOnClickTabQuickFilterListener(this);
        btnViewMoreTopOrder.setOnClickListener(this);

        // Build the services view after a short delay
        handlerUpdateView = new Handler();
        // Runs once, 200 ms after setup; onDestroy removes it if the fragment goes away first.
        // Until it runs, nowServicesView is null and the search hint is empty.
        handlerUpdateView.postDelayed(() -> {
            showBgHome();
            nowServicesView = new NowServicesView(getActivity(), getChildFragmentManager(), relNowServices, onClickCategoryListener);
            nowServicesView.createView();
            // Each time the strip slides to another master category, that category's placeholder
            // becomes the search hint. Newlines are stripped so the hint shows as one line; a null
            // or empty placeholder is set as is.
            nowServicesView.setOnSlidingMasterCategory(masterCategory -> {
                if (masterCategory != null) {
                    String cateSearch = masterCategory.getSearchPlaceHolder();
                    if (!TextUtils.isEmpty(cateSearch)) {
                        cateSearch = cateSearch.replace("\n", "");
                    }
                    showHintSearch(cateSearch);
                }
            });

            // Sets the starting hint from the strip's initial category, cleaned the same way.
            String searchHint = nowServicesView.getSearchHint();
            if (!TextUtils.isEmpty(searchHint)) {
                searchHint = searchHint.replace("\n", "");
            }
            showHintSearch(searchHint);
        }, COMMON_ANIMATION_DURATION);

        mainScrollView.setSmoothScrollingEnabled(true);

        // Built last, so boxTopOrderPresenter is non-null once setUpUI returns;
        // onClickTabQuickFilter and the view-more branch rely on that.
        initBoxTopOrder(rootView);
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off right after the reload calls start, without waiting for any
        // presenter to finish.
        loadDataByMasterRoot();

        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {
        loadDataByMasterRoot();
    }

    /**
     * Clears the selected sub-root category, then asks every box presenter that exists to reload.
     */
    private void loadDataByMasterRoot() {

        // Not null-checked, so it assumes setUpUI has already created the address presenter.
        globalAddressDeliveryPresenter.initData();

        DNGlobalData.getInstance().setCurrentSubRootCategory(null);

        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.refresh();
        }
        if (mHomePreferMerchantBoxViewPresenter != null) {
            mHomePreferMerchantBoxViewPresenter.refresh();
        }
        if (boxTopOrderPresenter != null) {
            // The filter is reset before refreshing, so a city change or pull-to-refresh always
            // returns the top-order box to its default sort.
            boxTopOrderPresenter.resetFilter();
            boxTopOrderPresenter.refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the sub-root again and re-reads the city, so changes made on other screens show
        // up when the user returns.
        DNGlobalData.getInstance().setCurrentSubRootCategory(null);
        citySelected = DNGlobalData.getInstance().getCurrentCity();
        showCity(citySelected);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the pending build of the services strip, so it cannot run against a destroyed
        // fragment.
        if (handlerUpdateView != null) {
            handlerUpdateView.removeCallbacksAndMessages(null);
        }

        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.destroy();
        }
        if (mHomePreferMerchantBoxViewPresenter != null) {
            mHomePreferMerchantBoxViewPresenter.destroy();
        }

        handlerDelayLoadData.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results through to the address presenter, which may have started the activity.
        globalAddressDeliveryPresenter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results go to the address presenter in the same way.
        globalAddressDeliveryPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The ids are compared to tell apart the views that share this listener; the view-more
        // button is matched by reference in the last branch.
        if (viewId == R.id.btn_category_change_city) {
            if (touchPrevent.check()) {
                showChooseCityDialog(citySelected);
            }
        } else if (viewId == R.id.llboxsearch || viewId == R.id.txt_search) {
            // The analytics event is sent before the double-tap check, so it is also counted for
            // taps that are then rejected.
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(), "Search", CommonGlobalData.getInstance().getCurrentCityName(), false);
            if (touchPrevent.check()) {
                // Opens search with the current hint text, or with null if the TextView reports no
                // text.
                String searchLabel = txtSearch.getText() != null ? txtSearch.getText().toString() : null;
                DNFoodyAction.openSearchWidthAnimation(getActivity(), searchLabel);
            }
        } else {
            if (view == btnViewMoreTopOrder) {
                DnCategory dnCategory = tabQuickFilterView.getFilterSelected();
                // With no quick-filter tab selected, the view-more tap does nothing, and no
                // analytics event is sent either.
                if (dnCategory != null) {
                    // Passes the last visible list position, the deliveries already loaded and the
                    // next item id, so the browse screen can continue from the top-order box's
                    // current state.
                    DNFoodyAction.openBrowPlacesBySortType(getActivity(), dnCategory,
                            true,
                            true,
                            boxTopOrderPresenter.getViewDataPresenter().getLayoutManager().findLastVisibleItemPosition(),
                            boxTopOrderPresenter.getResDeliveries(),
                            boxTopOrderPresenter.getDataInteractor().getNextItemId());

                    // The category code is upper-cased with the default locale; for example, code
                    // "abc" gives the label "ViewMoreABC".
                    String strTracking = "ViewMore" + dnCategory.getCode().toUpperCase();
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(), strTracking, CommonGlobalData.getInstance().getCurrentCityName(), false);
                }
            }
        }
    }

    @Override
    public void onChangeCity(City city) {
        citySelected = city;
        DNGlobalData.getInstance().setCurrentCity(city);
        showCity(city);
        changeMasterRoot(city);

        DefaultEventManager.getInstance().publishEvent(new ChangeCityEvent(null));
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(), "ChangeCity", CommonGlobalData.getInstance().getCurrentCityName(), false);
        loadDataByMasterRoot();
    }

    @Override
    public void onChangeLanguage() {

    }

    @Override
    public void onClickTabQuickFilter(TextView tab, DnCategory item) {
        boxTopOrderPresenter.showTopOrder(item);
    }

    public void setOnClickCategoryListener(OnClickCategoryListener l) {
        this.onClickCategoryListener = l;
    }

    private void changeMasterRoot(City city) {
        // Skipped when the delayed build has not yet created the services strip.
        if (nowServicesView != null) {
            nowServicesView.changeMasterRoot(city);
        }
    }

    /**
     * Must run after the delayed build in setUpUI, since nowServicesView is used directly here.
     */
    public void selectMasterRootBy(DnCategory rootCategory) {
        int index = getMasterRootIndexByRootCategory(rootCategory);
        nowServicesView.selectMaster(index);
    }

    /**
     * Searches the current city's master roots in order and returns the index of the first one
     * whose children include a category with the same id. For example, with roots [A(x, y), B(z)]
     * and a target of z, it returns 1. An unknown id, or an empty list, gives 0, which selects the
     * first root. rootCategory and its id must be non-null.
     */
    private int getMasterRootIndexByRootCategory(DnCategory rootCategory) {
        City city = DNGlobalData.getInstance().getCurrentCity();
        List<DnMasterRootCategory> nowServices = DNGlobalData.getInstance().getNowServices(city);
        if (!ValidUtil.isListEmpty(nowServices)) {
            for (int i = 0; i < nowServices.size(); i++) {
                DnMasterRootCategory item = nowServices.get(i);
                if (!ValidUtil.isListEmpty(item.getDnChildren())) {
                    for (DnCategory dnCategory : item.getDnChildren()) {
                        if (rootCategory.getId().equals(dnCategory.getId())) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    private void showHintSearch(String s) {
        txtSearch.setText(s);
    }

    /**
     * A null city only hides the change-city button; the previous name stays in the text view.
     */
    private void showCity(City city) {
        if (city != null) {
            btnChangeCity.setVisibility(View.VISIBLE);
            txtCityName.setText(city.getName());
            // When the city has no pickup, the deliver-to-address row is shown and pickup mode is
            // forced off. When pickup exists, the row is hidden and the mode is left as it was.
            boolean isHasPickup = DNGlobalData.getInstance().hasPickUp(citySelected);
            llDeliToAddress.setVisibility(isHasPickup ? View.GONE : View.VISIBLE);
            if (!isHasPickup) {
                DNGlobalData.getInstance().setPickUpMode(false);
            }

        } else {
            btnChangeCity.setVisibility(View.GONE);
        }
    }

    private void showChooseCityDialog(City city) {
        // A new dialog is created for each tap. Showing it with state loss allowed avoids an
        // exception if the tap arrives after state has been saved.
        chooseCityDialog = ChooseCityDialog.newInstance(city, true);
        chooseCityDialog.setOnChangeCityListener(this);
        chooseCityDialog.showAllowingStateLoss(getChildFragmentManager(), "ChooseCityDialog");
    }

    private void showBgHome() {
    }

    private void refreshGlobalAddressDelivery() {
        // Guards against a login or logout event that arrives before setUpUI has run.
        if (globalAddressDeliveryPresenter != null) {
            globalAddressDeliveryPresenter.refreshGlobalAddressDelivery();
        }
    }

    private void initBoxTopOrder(View view) {

        // The top-order box starts on the first sort type, or on null when none are returned.
        ArrayList<DnCategory> sortTypes = DNGlobalData.getInstance().getDeliverySortTypes(true);
        DnCategory firstSortTypeLunch = null;
        if (!ValidUtil.isListEmpty(sortTypes)) {
            firstSortTypeLunch = sortTypes.get(0);
        }

        boxTopOrderPresenter = new BoxTopOrderPresenter(getActivity(), null, firstSortTypeLunch, true);

        // Swaps the placeholder view in the layout for the presenter's own view.
        FUtils.replaceView(view.findViewById(R.id.ll_box_top_just_order), boxTopOrderPresenter.createView());

    }

    /**
     * Animates the view's height from its measured height to targetHeight. For example, going from
     * 100 to 0 gives a height of 50 at the halfway point, and at the end the view is set to GONE
     * instead of being given height 0.
     */
    private void resizeWithAnimation(final View view, final int duration, final int targetHeight) {
        if (!mIsAnimating) {
            int preH = view.getMeasuredHeight();
            int change = targetHeight - preH;
            final int firstWidth = preH;
            final int difWidth = change;
            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // The exact float comparison is true only on the final frame, so an expanding
                    // animation, or a collapse that is still running, keeps the view visible.
                    if (interpolatedTime == 1 && targetHeight == 0) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams p = view.getLayoutParams();
                        p.height = (int) (firstWidth + difWidth * interpolatedTime);
                        view.requestLayout();
                    }

                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The flag is raised only when the animation actually starts, so two calls
                    // made before that point can both start one.
                    mIsAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared at the end, so the next resize call is accepted again.
                    mIsAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setDuration(duration);
            view.startAnimation(anim);
        }
    }


}
