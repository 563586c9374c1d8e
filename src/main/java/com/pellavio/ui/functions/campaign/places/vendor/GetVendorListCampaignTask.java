/*
 * Background task that loads one page of vendor places for a campaign in a city through
 * CloudService, using nextItemId to continue from a previous page and returning the
 * VendorListCampaignResponse.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetVendorListCampaignTask extends BaseAsyncTask<Void,Void,VendorListCampaignResponse>{

    private String campaignId;
    private String cityId;
    private String nextItemId;
    /**
     * Fixed page size; there is no setter, so every instance asks for 20 items.
     */
    private int requestCount = 20;

    /**
     * Arguments come as cityId then campaignId, the reverse of GetUserAchievementCampaignTask;
     * swapping them still compiles because both are String.
     */
    public GetVendorListCampaignTask(Activity activity, String cityId, String campaignId,String nextItemId,
                                     OnAsyncTaskCallBack<VendorListCampaignResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.cityId = cityId;
        this.campaignId = campaignId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected VendorListCampaignResponse doInBackgroundOverride(Void... param) {
        VendorListCampaignResponse response =
                CloudService.getVendorListCampaign(cityId,campaignId,requestCount,nextItemId);
        return response;
    }
}
