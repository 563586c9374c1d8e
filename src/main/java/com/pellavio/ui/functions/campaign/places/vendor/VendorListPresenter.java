/*
 * Presents a campaign's vendors as a single-column list. It builds a VendorListInteractor from the
 * campaign id, an optional city and itself, and turns each received page into ItemVendorModel
 * rows. It also relays data to ICampaignMainView: each page's places for the map, the first
 * response, the banner, the achievement count, and the check-in counts of unlocked places. A
 * reload comes from onTabVisible or from onCityChanged, and onCityChanged points the interactor at
 * the new city first. Only the four-argument constructor sets campaignMainView, and several
 * callbacks dereference it.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Restaurant;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.functions.campaign.places.ICampaignMainView;
import com.pellavio.utils.FUtils;

public class VendorListPresenter extends BaseLVRefreshPresenter<VendorListCampaignResponse, VendorFactory, VendorListInteractor> implements RestaurantItemListener {

    /**
     * Both constructors overwrite this default with the id they are given.
     */
    protected String campaignId = "234";
    private City city = null;
    private ICampaignMainView campaignMainView;
    private boolean isLocationDetected = false;

    public VendorListPresenter(FragmentActivity activity, String campaignId) {
        super(activity);
        this.campaignId = campaignId;
    }

    public VendorListPresenter(FragmentActivity activity, String campaignId, City city, ICampaignMainView campaignMainView) {
        super(activity);
        this.campaignId = campaignId;
        this.city = city;
        this.campaignMainView = campaignMainView;
    }

    /**
     * Refreshes only after a location has been reported and before any first load. Setting the
     * first-clicked flag stops a reload on every later tab switch. handleSuccessDataReceived sets
     * the same flag, so once a page has arrived this method does nothing.
     */
    public void onTabVisible() {
        if (isLocationDetected && !isFirstClicked()) {
            refresh();
            setFirstClicked(true);
        }
    }

    public void setLocationDetected(boolean locationDetected) {
        isLocationDetected = locationDetected;
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        viewDataPresenter.setHasFixedSize(true);
        viewDataPresenter.setNestedScrollingEnabled(false);
    }

    /**
     * Requests only the achievement count, and only when logged in. It does not load the vendor
     * list. The call is skipped when no interactor exists yet.
     */
    @Override
    public void initData() {
        if (LoginUtils.isLogin() && getDataInteractor() != null) {
            getDataInteractor().getGetUserAchievementCampaign(campaignId);
        }
    }

    @Override
    protected boolean hasScrollingViewBehavior() {
        return true;
    }

    @NonNull
    @Override
    protected VendorFactory createHolderFactory() {
        return new VendorFactory(getActivity(), this);
    }


    @Override
    public Location getCurrentLocate() {
        return GlobalData.getInstance().getMyLocation();
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Shows the footer spacer only when the interactor reports a non-zero total count.
     */
    @Override
    protected boolean isShowFooterFakeView() {
        return getDataInteractor().getTotalCount() != 0;
    }

    /**
     * Returns half of the screen height left after subtracting the tab height. For example, a 1920
     * px screen with a 168 px tab gives 1752 × 0.5 = 876 px.
     */
    @Override
    public int getCurrentFooterHeight() {
        int screenHeight = FUtils.getScreenHeight() - FUtils.getDimensionPixelOffset(R.dimen.tab_height);
        return (int) (screenHeight * 0.5);
    }

    @Override
    public void onItemClicked(View v, int pos, Object obj) {

    }

    @Override
    protected boolean showItemLoadingDataViewState() {
        return true;
    }

    /**
     * Uses the wrap-content loading view in every bottom-sheet state except expanded.
     */
    @Override
    public boolean isShowItemLoadingDataViewStateWrapContent() {
        return BottomSheetBehavior.STATE_EXPANDED != campaignMainView.getBottomSheetBehavior();
    }

    /**
     * For each place, it sets campaignId, appends a row, and, if the place is unlocked, passes its
     * check-in count to resetMapMinMaxUserUnlocked. The whole page then goes to the map. For
     * example, a page of three places with two unlocked adds 3 rows and makes 2 reset calls. An
     * empty page adds nothing but still calls the map with an empty list.
     */
    @Override
    protected void handleSuccessDataReceived(VendorListCampaignResponse get) {
        for (VendorPlace vendorPlace : get.getVendorPlaces()) {
            vendorPlace.setCampaignId(campaignId);
            addData(new ItemVendorModel(vendorPlace));
            if (vendorPlace.isUnlocked()) {
                campaignMainView.resetMapMinMaxUserUnlocked(vendorPlace.getTotalUserCheckedIn());
            }
        }
        campaignMainView.onBindVendorDataReceivedToMap(get.getVendorPlaces());
        setFirstClicked(true);
    }

    @Override
    public void handleFirstDataReceived(VendorListCampaignResponse get) {
        campaignMainView.onFirstDataReceived(get);
    }

    @Override
    public VendorListInteractor createDataInteractor() {
        return new VendorListInteractor(campaignId, city, this, getViewDataPresenter(), getTaskManager());
    }


    @Override
    public void trackAdsResItemShowing(Restaurant item, int pos) {

    }

    @Override
    public void trackAdsResItemClicked(Restaurant item, int pos) {

    }

    /**
     * Ignores a null city or one with an empty id. Otherwise it sets the interactor's cityId
     * before refresh(), so the new request uses the new city.
     */
    public void onCityChanged(City city) {
        if (city != null && !TextUtils.isEmpty(city.getId())) {
            getDataInteractor().setCityId(city.getId());
            refresh();
        }
    }

    /**
     * Called by the interactor when the banner task finishes.
     */
    public void onBannerDataReceived(GroupAdsBannerResponse groupAdsBannerResponse) {
        campaignMainView.onBannerDataReceived(groupAdsBannerResponse);
    }

    /**
     * Called by the interactor only for a valid achievement response, with that response's
     * check-in total.
     */
    public void updateTotalUserAchievementCampaign(String totalUserCheckedIn) {
        campaignMainView.updateTotalUserAchievementCampaign(totalUserCheckedIn);
    }
}
