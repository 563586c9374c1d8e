/*
 * Loads a campaign's vendor list page by page, along with the campaign banner and, for logged-in
 * users, the user's achievement count, using one async task for each. onRequestData starts all
 * three requests, while onRequestLoadMore repeats only the list request, which carries
 * getNextItemId() from the base interactor as its paging cursor. List pages go to the view-data
 * presenter through onDataReceived. Banner and achievement results skip that path and go straight
 * to the VendorListPresenter given to the constructor. Every request reads the shared campaignId
 * and cityId fields when it is created, so a setCityId call takes effect on the next fetch.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.model.City;
import com.pellavio.login.LoginUtils;
import com.pellavio.utils.UtilFuntions;

public class VendorListInteractor extends BaseDataInteractor<VendorListCampaignResponse> {
    private String campaignId;
    private String cityId;
    private VendorListPresenter vendorListPresenter;
    private GetVendorListCampaignTask getVendorListCampaignTask;
    private GetCampaignBannerTask getCampaignBannerTask;
    private GetUserAchievementCampaignTask getUserAchievementCampaignTask;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * A null city falls back to the current city in GlobalData, so cityId is filled from one of
     * the two sources before any request is built.
     */
    public VendorListInteractor(String campaignId, City city,VendorListPresenter vendorListPresenter, @NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
        this.vendorListPresenter = vendorListPresenter;
        this.campaignId = campaignId;
        if (city != null) {
            cityId = city.getId();
        } else {
            cityId = GlobalData.getInstance().getCurrentCity().getId();
        }
    }

    @Override
    public void onRequestData() {
        getVendorListCompaign(campaignId);
        getCampaignBanner(campaignId);
        if (LoginUtils.isLogin()) {
            getGetUserAchievementCampaign(campaignId);
        }
    }

    @Override
    public void onRequestLoadMore() {
        getVendorListCompaign(campaignId);
    }

    private void getVendorListCompaign(String campaignId) {
        // Cancels a list task that is still pending, so this interactor has at most one list
        // request in flight when refreshes or load-mores overlap.
        UtilFuntions.checkAndCancelTasks(getVendorListCampaignTask);

        // The paging cursor from getNextItemId() is read once, when the task is built, so each
        // task fetches exactly one page.
        getVendorListCampaignTask = new GetVendorListCampaignTask(getActivity(), cityId, campaignId, getNextItemId(), new OnAsyncTaskCallBack<VendorListCampaignResponse>() {
            @Override
            public void onPostExecute(VendorListCampaignResponse get) {
                getViewDataPresenter().onDataReceived(get);
            }
        });

        getVendorListCampaignTask.executeTaskMultiMode();
    }

    private void getCampaignBanner(String campaignId) {

        // The banner response is handed to vendorListPresenter rather than the view-data
        // presenter, so it never becomes list rows.
        getCampaignBannerTask = new GetCampaignBannerTask(getActivity(), campaignId, new OnAsyncTaskCallBack<GroupAdsBannerResponse>() {
            @Override
            public void onPostExecute(GroupAdsBannerResponse groupAdsBannerResponse) {
                vendorListPresenter.onBannerDataReceived(groupAdsBannerResponse);
            }
        });

        getCampaignBannerTask.executeTaskMultiMode();
    }

    /**
     * This method is public because VendorListPresenter.initData also calls it. Results that fail
     * CloudUtils.isResponseValid are dropped, and the last shown count is left as it was.
     */
    public void getGetUserAchievementCampaign(String campaignId) {
        UtilFuntions.checkAndCancelTasks(getUserAchievementCampaignTask);

        getUserAchievementCampaignTask = new GetUserAchievementCampaignTask(getActivity(), campaignId, cityId, new OnAsyncTaskCallBack<UserAchievementCampaignResponse>() {
            @Override
            public void onPostExecute(UserAchievementCampaignResponse userAchievementCampaignResponse) {
                if (CloudUtils.isResponseValid(userAchievementCampaignResponse)) {
                    vendorListPresenter.updateTotalUserAchievementCampaign(userAchievementCampaignResponse.getTotalUserCheckedIn());
                }
            }
        });

        getUserAchievementCampaignTask.executeTaskMultiMode();
    }
}
