/*
 * Fetches the play rule details for one campaign id by calling
 * CloudService.getCampaignDetailPlayRule as the background step of a BaseAsyncTask. The
 * constructor that takes a callback lets the caller receive the parsed DetailPlayRuleResponse. The
 * other constructor leaves result handling to the base class or a subclass.
 */
package com.pellavio.ui.functions.campaign.play;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetCampaignDetailPlayRuleTask extends BaseAsyncTask<Void, Void, DetailPlayRuleResponse> {
    private String campaignId;

    public GetCampaignDetailPlayRuleTask(Activity activity, String campaignId) {
        super(activity);

        this.campaignId = campaignId;
    }

    public GetCampaignDetailPlayRuleTask(Activity activity, String campaignId,
            OnAsyncTaskCallBack<DetailPlayRuleResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);

        this.campaignId = campaignId;
    }

    @Override
    protected DetailPlayRuleResponse doInBackgroundOverride(Void... params) {
        return CloudService.getCampaignDetailPlayRule(campaignId);
    }
}
