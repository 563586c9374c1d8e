/*
 * Background task that fetches the banner for one campaign through CloudService and returns the
 * GroupAdsBannerResponse as the task result; the second constructor also hands a callback to
 * BaseAsyncTask.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;

public class GetCampaignBannerTask extends BaseAsyncTask<Void,Void,GroupAdsBannerResponse>{
    private String campaignId;
    public GetCampaignBannerTask(Activity activity, String campaignId) {
        super(activity);
        this.campaignId = campaignId;
    }

    public GetCampaignBannerTask(Activity activity,String campaignId, OnAsyncTaskCallBack<GroupAdsBannerResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.campaignId = campaignId;
    }

    @Override
    protected GroupAdsBannerResponse doInBackgroundOverride(Void... param) {
        // The campaignId given at construction is forwarded as is; a null or empty id is not
        // checked here.
        return CloudService.getCampaignBanner(campaignId);
    }
}
