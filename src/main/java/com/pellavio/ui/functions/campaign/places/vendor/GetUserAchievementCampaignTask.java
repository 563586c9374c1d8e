/*
 * Background task that asks CloudService for the current user's achievement data in one campaign
 * and city, returning the UserAchievementCampaignResponse as the task result; the callback, when
 * given, goes to BaseAsyncTask.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetUserAchievementCampaignTask extends BaseAsyncTask<Void,Void,UserAchievementCampaignResponse> {
    private String campaignId;
    private String cityId;
    public GetUserAchievementCampaignTask(Activity activity, String campaignId, String cityId) {
        super(activity);
        this.campaignId = campaignId;
        this.cityId = cityId;
    }

    public GetUserAchievementCampaignTask(Activity activity,String campaignId, String cityId, OnAsyncTaskCallBack<UserAchievementCampaignResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.campaignId = campaignId;
        this.cityId = cityId;
    }

    @Override
    protected UserAchievementCampaignResponse doInBackgroundOverride(Void... param) {
        // Both ids are forwarded in campaignId, cityId order exactly as stored; neither is checked
        // for null here.
        return CloudService.getUserAchievementCampaignResponse(campaignId,cityId);
    }
}
