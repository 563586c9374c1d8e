/*
 * Single-column list presenter for the places unlocked in one campaign within a from/to range. Its
 * data interactor runs GetResCampaignUserUnlockedTask for both the first load and load more, and
 * replaces any earlier task each time. The response is passed to onDataReceived. On success, each
 * VendorPlace is tagged with the campaign id and added as an ItemVendorModel. The firstClicked
 * flag ensures onTabVisible triggers a refresh only if no refresh or successful load has already
 * set it.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.campaign.places.vendor.ItemVendorModel;
import com.pellavio.ui.functions.campaign.places.vendor.VendorFactory;
import com.pellavio.ui.functions.campaign.places.vendor.VendorPlace;
import com.pellavio.utils.FUtils;

public class ListResCampaignUserUnlockedPresenter extends BaseLVRefreshPresenter<ListResCampaignUserUnlockedResponse, VendorFactory, BaseDataInteractor<ListResCampaignUserUnlockedResponse>> implements RestaurantItemListener{
    /**
     * The only constructor always overwrites this initial value with its argument, including null.
     */
    protected String campaignId = "234";
    private String from;
    private String to;

    public ListResCampaignUserUnlockedPresenter(FragmentActivity activity ,String campaignId, String from, String to) {
        super(activity);
        this.campaignId = campaignId;
        this.from = from;
        this.to = to;
    }

    /**
     * Lazy load: the first time the tab becomes visible it refreshes, unless a successful load has
     * already set the flag.
     */
    public void onTabVisible() {
        if (!isFirstClicked()) {
            refresh();
            setFirstClicked(true);
        }
    }

    public void onTabInvisible() {

    }

    @Override
    public void initData() {
        loadData();
    }

    @NonNull
    @Override
    protected VendorFactory createHolderFactory() {
        // The factory gets this presenter as its RestaurantItemListener, which is how
        // getCurrentLocate and the tracking methods are reached from the items.
        return new VendorFactory(getActivity(), this);
    }

    @Override
    public Location getCurrentLocate() {
        // Returns whatever location GlobalData holds at the time of the call; nothing is cached
        // here.
        return GlobalData.getInstance().getMyLocation();
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return false;
    }

    /**
     * Every place gets this presenter's campaign id before it is wrapped. An empty result adds no
     * rows but still sets firstClicked, so a later onTabVisible does not refresh.
     */
    @Override
    protected void handleSuccessDataReceived(ListResCampaignUserUnlockedResponse response) {
        for (VendorPlace vendorPlace : response.getVendorPlaces()) {
            vendorPlace.setCampaignId(campaignId);
            addData(new ItemVendorModel(vendorPlace));
        }
        setFirstClicked(true);
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {

    }

    @Override
    public void trackAdsResItemShowing(Restaurant restaurant, int position) {

    }

    @Override
    public void trackAdsResItemClicked(Restaurant restaurant, int position) {

    }

    @Override
    public BaseDataInteractor<ListResCampaignUserUnlockedResponse> createDataInteractor() {
        return new BaseDataInteractor<ListResCampaignUserUnlockedResponse>(this, getTaskManager()) {
            private GetResCampaignUserUnlockedTask getResCampaignUserUnlockedTask;

            @Override
            public void onRequestData() {
                getData();
            }

            @Override
            public void onRequestLoadMore() {
                getData();
            }

            // The first load and load more share this path; the page is chosen only by
            // getNextItemId, read when the task is built.
            private void getData() {
                // The previous task is handed to FUtils.checkAndCancelTasks before the field is
                // replaced, so only the latest request is kept in the field.
                FUtils.checkAndCancelTasks(getResCampaignUserUnlockedTask);
                getResCampaignUserUnlockedTask = new GetResCampaignUserUnlockedTask(getActivity(), campaignId, from, to, getNextItemId()) {
                    @Override
                    protected void onPostExecuteOverride(ListResCampaignUserUnlockedResponse listResCampaignUserUnlockedResponse) {
                        super.onPostExecuteOverride(listResCampaignUserUnlockedResponse);
                        // The result goes to the outer presenter's onDataReceived after the task's
                        // own post-execute step.
                        ListResCampaignUserUnlockedPresenter.this.onDataReceived(listResCampaignUserUnlockedResponse);
                    }
                };
                getResCampaignUserUnlockedTask.executeTaskMultiMode();
            }
        };
    }
}
