/*
 * Drives the delivery home screen: a header with the current city, a search box, quick-filter
 * tabs, several sub-presenters for boxes on the page, and an inherited top-order list below them.
 * initUI must run first, because it builds the views and sub-presenters that the click, event and
 * refresh handlers use. Each reload goes through loadDataByMasterRoot: it resets the filter,
 * refreshes the sub-presenters, then asks the refresh presenter to reload the list, so nothing
 * loads until setRefreshViewPresenter has been called. City changes from the dialog or from
 * location events go through onChangeCity, which writes the city into DNGlobalData, updates the
 * header and reloads.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseRefreshNotIncludeLoadViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dialogs.ChooseCityDialog;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.events.ChangeCityEvent;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderDataInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox.HomeCollectionBoxViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery.GlobalAddressDeliveryPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.prefermerchantbox.HomePreferMerchantBoxViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.ItemViewMoreViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.tabquickfilter.TabQuickFilterView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.views.nowservicesview.NowServicesView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class HomeCategoryViewPresenter extends BoxTopOrderViewPresenter implements FoodyEventHandler,
        AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener,
        ChooseCityDialog.OnChangeCityListener,
        TabQuickFilterView.OnClickTabQuickFilterListener {

    /**
     * City whose name is in the header; it is passed to the choose-city dialog and used for the
     * pickup check in showCity.
     */
    private City citySelected;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private View llDeliToAddress;
    private RelativeLayout relNowServices;
    private View btnChangeCity;
    private TextView txtCityName;
    private RelativeLayout llHomeCollectionBox;
    private View btnViewMoreTopOrder;
    private TextView txtSearch;
    private View btnBoxSearch;
    private ChooseCityDialog chooseCityDialog;
    private RelativeLayout llPreferredMerchantBox;
    private NowServicesView nowServicesView;
    private BaseRefreshNotIncludeLoadViewPresenter mRefreshViewPresenter;
    private LoadDataStateViewPresenter loadDataStateViewPresenter;
    private OnClickCategoryListener onClickCategoryListener;
    private GlobalAddressDeliveryPresenter globalAddressDeliveryPresenter;
    private HomePreferMerchantBoxViewPresenter mHomePreferMerchantBoxViewPresenter;
    private HomeCollectionBoxViewPresenter mCollectionBoxViewPresenter;
    private TabQuickFilterView tabQuickFilterView;
    /**
     * Runs the delayed creation of nowServicesView in initUI.
     */
    private Handler handlerUpdateView;

    public HomeCategoryViewPresenter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public void onFoodyEvent(FoodyEvent evt) {
        // Login or logout refreshes the delivery-address block and resets the AirPay account
        // state. A location change adopts the city from DNGlobalData, if there is one, as if the
        // user had picked it.
        if (LoginStatusEvent.class.isInstance(evt) || UserLogoutEvent.class.isInstance(evt)) {
            refreshGlobalAddressDelivery();
            AirPayPaymentUtils.resetAccount();
        } else if (LocationChangedEvent.class.isInstance(evt)) {
            City cityGps = DNGlobalData.getInstance().getCurrentCity();
            if (cityGps != null) {
                showCity(cityGps);
                onChangeCity(cityGps);
            }
        }
    }

    @Override
    @Nullable
    public BoxTopOrderDataInteractor createDataInteractor() {
        // The interactor is told to filter by the current master root.
        BoxTopOrderDataInteractor categoryDataInteractor = new BoxTopOrderDataInteractor(this, getTaskManager());
        categoryDataInteractor.setFilterByMasterootNow(true);
        return categoryDataInteractor;
    }

    @Override
    public void scrollToTop() {
        // appBarLayout is still null before initUI, so a call made that early does nothing.
        if (appBarLayout != null)
            appBarLayout.setExpanded(true);
    }

    @Override
    public int layoutId() {
        return R.layout.dn_home_category_layout;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        relNowServices = (RelativeLayout) view.findViewById(R.id.rel_now_services);
        llHomeCollectionBox = (RelativeLayout) view.findViewById(R.id.llHomeCollectionBox);
        llPreferredMerchantBox = (RelativeLayout) view.findViewById(R.id.llPreferredMerchantBox);
        btnViewMoreTopOrder = view.findViewById(R.id.btn_view_more_top_order);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);

        btnChangeCity = view.findViewById(R.id.btn_category_change_city);
        txtCityName = (TextView) view.findViewById(R.id.txt_category_city_name);

        llDeliToAddress = view.findViewById(R.id.llDeliToAddress);
        globalAddressDeliveryPresenter = new GlobalAddressDeliveryPresenter(getActivity(), view);
        globalAddressDeliveryPresenter.createView();

        tabQuickFilterView = new TabQuickFilterView(getActivity());
        // Caps the quick-filter row at four tabs; the created view replaces the
        // ll_tab_quick_filter placeholder in the layout.
        tabQuickFilterView.setLimitNumberTab(4);
        FUtils.replaceView(view.findViewById(R.id.ll_tab_quick_filter), tabQuickFilterView.createView());

        btnBoxSearch = view.findViewById(R.id.llboxsearch);
        txtSearch = (TextView) view.findViewById(R.id.txt_search);


        mCollectionBoxViewPresenter = new HomeCollectionBoxViewPresenter(getActivity(), llHomeCollectionBox);
        mCollectionBoxViewPresenter.createView();

        mHomePreferMerchantBoxViewPresenter = new HomePreferMerchantBoxViewPresenter(getActivity(), llPreferredMerchantBox);
        mHomePreferMerchantBoxViewPresenter.createView();

        FrameLayout layoutLoadMore = (FrameLayout) findViewById(view, R.id.ll_main_loading_view_state);
        // The loading-state presenter exists only if the layout has this container, so
        // getLoadDataStateViewPresenter may return null.
        if (layoutLoadMore != null) {
            loadDataStateViewPresenter = new LoadDataStateViewPresenter(getActivity(), layoutLoadMore);
        }

        citySelected = DNGlobalData.getInstance().getCurrentCity();

        btnBoxSearch.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
        btnChangeCity.setOnClickListener(this);
        tabQuickFilterView.setOnClickTabQuickFilterListener(this);
        btnViewMoreTopOrder.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(this);

        handlerUpdateView = new Handler();
        // nowServicesView is built 200 ms after initUI, so it stays null until then;
        // changeMasterRoot and selectMasterRootBy check for null for this reason.
        // onClickCategoryListener is read when the runnable runs, so setOnClickCategoryListener
        // must be called before then or the view gets null.
        handlerUpdateView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowServicesView = new NowServicesView(getActivity(),getFragmentManager(), relNowServices, onClickCategoryListener);
                nowServicesView.createView();
                nowServicesView.setOnSlidingMasterCategory(new NowServicesView.OnSlidingMasterCategory() {
                    @Override
                    public void onSliding(DnCategory dnCategory) {
                        // When the services view slides to another master category, the search
                        // hint shows that category's placeholder with line breaks removed, so it
                        // stays on one line.
                        if (dnCategory != null) {
                            String searchHint = dnCategory.getSearchPlaceHolder();
                            if (!TextUtils.isEmpty(searchHint))
                                searchHint = searchHint.replace("\n","");
                            showHintSearch(searchHint);
                        }
                    }
                });

                // Sets the first hint from the services view's starting selection, before any
                // sliding happens.
                String searchHint = nowServicesView.getSearchHint();
                if (!TextUtils.isEmpty(searchHint))
                    searchHint= searchHint.replace("\n", "");
                showHintSearch(searchHint);
            }
        }, 200);

        // Shows the city header at once, without waiting for the delayed services view.
        showCity(DNGlobalData.getInstance().getCurrentCity());
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        return new int[]{R.id.coordinator_layout};
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. Pull-to-refresh is allowed only
        // then, so a downward swipe on a partly collapsed bar expands the bar instead of starting
        // a reload.
        if (verticalOffset == 0) {
            if (getRefreshViewPresenter() != null)
                getRefreshViewPresenter().setEnabledRefresh(true);

        } else {
            if (getRefreshViewPresenter() != null)
                getRefreshViewPresenter().setEnabledRefresh(false);
        }
    }

    @Override
    protected void finishDataReceived(ListResDeliveryResponse response) {
        super.finishDataReceived(response);
        // Once the list holds 30 or more rows, the interactor records its result count and a
        // view-more row is added at the end; with 30 rows, that row becomes the 31st.
        if (getData().size() > 29) {
            getDataInteractor().setCurrentTotalCount(getDataInteractor().getResultCount());
            addData(new ItemViewMoreViewModel());
        }
    }

    @Override
    public void initData() {
        loadDataByMasterRoot();
    }

    @Override
    public void resume() {
        // Clears the selected sub-root category and reads the city again from DNGlobalData, so the
        // header matches any city change made while this screen was in the background.
        super.resume();
        DNGlobalData.getInstance().setCurrentSubRootCategory(null);
        citySelected = DNGlobalData.getInstance().getCurrentCity();
        showCity(citySelected);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_category_change_city) {
            // The dialog opens only if doubleTouchPrevent.check() passes.
            if (doubleTouchPrevent.check()) {
                showChooseCityDialog(citySelected);
            }
        } else if (id == R.id.btn_box_search || id == R.id.llboxsearch || id == R.id.txt_search) {
            // The analytics event is sent before the doubleTouchPrevent check, so a tap is tracked
            // even when it does not open search.
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(),
                    "Search",
                    CommonGlobalData.getInstance().getCurrentCityName(),
                    false);
            if (doubleTouchPrevent.check()) {
                // The text now in the search box, which is the hint set from the services view, is
                // passed to the search screen.
                String hint = null;
                if (txtSearch.getText() != null)
                    hint = txtSearch.getText().toString();
                DNFoodyAction.openSearchWidthAnimation(getActivity(), hint);
            }
        } else if (view == btnViewMoreTopOrder) {
            DnCategory filterSelected = tabQuickFilterView.getFilterSelected();
            if (filterSelected != null) {
                // Opens the browse screen for the selected quick-filter sort. It passes the last
                // visible list position, the deliveries loaded so far and the interactor's next
                // item id. Nothing happens when no tab is selected.
                DNFoodyAction.openBrowPlacesBySortType(getActivity(), filterSelected, true, true,
                        getLayoutManager().findLastVisibleItemPosition(), getResDeliveries(), getDataInteractor().getNextItemId());

                // The analytics label is "ViewMore" plus the filter code in upper case; a code of
                // "top" gives "ViewMoreTOP".
                String strCate = "ViewMore" + filterSelected.getCode().toUpperCase();
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(),
                        strCate,
                        CommonGlobalData.getInstance().getCurrentCityName(),
                        false);
            }
        }
    }

    @Override
    protected void handleViewMore() {
        DnCategory filterSelected = tabQuickFilterView.getFilterSelected();
        if (filterSelected != null) {
            DNFoodyAction.openBrowPlacesBySortType(getActivity(), filterSelected, true, true, getLayoutManager().findLastVisibleItemPosition(), getResDeliveries(), getDataInteractor().getNextItemId());

            String strCate = "ViewMore" + filterSelected.getCode().toUpperCase();
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(),
                    strCate,
                    CommonGlobalData.getInstance().getCurrentCityName(),
                    false);
        }
    }

    ////////// start ChangeCity/////////////
    @Override
    public void onChangeCity(City city) {
        // Order matters: the city is stored locally and in DNGlobalData before showCity and the
        // reload, so both read the new city. Other listeners hear of the change through
        // ChangeCityEvent after the reload has started.
        this.citySelected = city;
        DNGlobalData.getInstance().setCurrentCity(city);
        showCity(city);
        changeMasterRoot(city);
        loadDataByMasterRoot();

        DefaultEventManager.getInstance().publishEvent(new ChangeCityEvent(null));
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(),
                "ChangeCity",
                CommonGlobalData.getInstance().getCurrentCityName(),
                false);
    }
    ////////// end ChangeCity/////////////

    //////////start tab quick filter//////////////////
    @Override
    public void onClickTabQuickFilter(TextView tab, DnCategory quickFilterModel) {
        // Old rows are cleared and the adapter notified before the sort type changes, so results
        // from the previous tab are not shown while the new ones load.
        getData().clear();
        notifyDataSetChanged();
        setSortTypeDelivery(quickFilterModel);
        // The new tab's data loads only if a refresh presenter has been set.
        if (getRefreshViewPresenter() != null) {
            getRefreshViewPresenter().refresh();
        }
    }
    //////////end tab quick filter//////////////////

    public void setOnClickCategoryListener(OnClickCategoryListener value) {
        this.onClickCategoryListener = value;
    }

    public void selectMasterRootBy(DnCategory dnCategory) {
        // Does nothing until the delayed services view exists.
        if (nowServicesView != null) {
            int index = getMasterRootIndexByRootCategory(dnCategory);
            nowServicesView.selectMaster(index);
        }
    }

    /**
     * Returns the index of the first master root, among the current city's now-services, that has
     * a child with the same id as dnCategory. For example, a match under the third master root
     * gives 2. A null category, an empty list or no match gives 0.
     */
    private int getMasterRootIndexByRootCategory(DnCategory dnCategory) {
        if (dnCategory == null)
            return 0;

        City cityGps = DNGlobalData.getInstance().getCurrentCity();
        List<DnMasterRootCategory> masterRoots = DNGlobalData.getInstance().getNowServices(cityGps);
        if (!ValidUtil.isListEmpty(masterRoots)) {
            for (int i = 0; i < masterRoots.size(); i++) {
                DnMasterRootCategory masterRoot = masterRoots.get(i);
                if (!ValidUtil.isListEmpty(masterRoot.getDnChildren())) {
                    for (DnCategory dnCate : masterRoot.getDnChildren()) {
                        String rootCateId = dnCategory.getId();
                        if (rootCateId.equals(dnCate.getId())) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results and permission results on to the quick-filter view once it
        // exists.
        if(tabQuickFilterView != null){
            tabQuickFilterView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(tabQuickFilterView != null){
            tabQuickFilterView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void changeMasterRoot(City city) {
        if (nowServicesView != null) {
            nowServicesView.changeMasterRoot(city);
        }
    }

    private void refreshGlobalAddressDelivery() {
        if (globalAddressDeliveryPresenter != null) {
            globalAddressDeliveryPresenter.refreshGlobalAddressDelivery();
        }
    }

    public void refreshHomeData(){

        // globalAddressDeliveryPresenter is used without a null check, so this must not run before
        // initUI.
        globalAddressDeliveryPresenter.initData();
        DNGlobalData.getInstance().setCurrentSubRootCategory(null);
        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.refresh();
        }
        if (mHomePreferMerchantBoxViewPresenter != null) {
            mHomePreferMerchantBoxViewPresenter.refresh();
        }
    }

    private void loadDataByMasterRoot() {
        // Order: the filter is reset and the boxes are refreshed, then the list reload starts; the
        // reload is skipped when no refresh presenter has been set.
        resetFilter();
       refreshHomeData();

        if(getRefreshViewPresenter() != null)
            getRefreshViewPresenter().refresh();
    }

    private void showHintSearch(String hint) {
        txtSearch.setText(hint);
    }

    private void showCity(City city) {
        if (city != null) {
            btnChangeCity.setVisibility(View.VISIBLE);
            txtCityName.setText(city.getName());
            // The pickup check reads the citySelected field. A city with pickup hides the
            // deliver-to-address row. A city without pickup shows the row and turns pickup mode
            // off in DNGlobalData. A null city hides the change-city button.
            boolean hasPickUp = DNGlobalData.getInstance().hasPickUp(citySelected);
            llDeliToAddress.setVisibility(hasPickUp ? View.GONE : View.VISIBLE);
            if (!hasPickUp)
                DNGlobalData.getInstance().setPickUpMode(false);
        } else
            btnChangeCity.setVisibility(View.GONE);
    }

    private void showChooseCityDialog(City city) {
        // Each call makes a new dialog, with this presenter as the listener for the city the user
        // picks.
        chooseCityDialog = ChooseCityDialog.newInstance(city, true);
        chooseCityDialog.setOnChangeCityListener(this);
        chooseCityDialog.showAllowingStateLoss(getFragmentManager(), "ChooseCityDialog");
    }

    public FragmentManager getFragmentManager(){
        return null;
    }


    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        return loadDataStateViewPresenter;
    }

    public BaseRefreshNotIncludeLoadViewPresenter getRefreshViewPresenter() {
        return mRefreshViewPresenter;
    }

    public void setRefreshViewPresenter(BaseRefreshNotIncludeLoadViewPresenter refreshViewPresenter) {
        this.mRefreshViewPresenter = refreshViewPresenter;
    }
}
