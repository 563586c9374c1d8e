/*
 * Background task that fetches the rule description for one campaign id from the cloud service and
 * returns it as a CampaignRuleResponse, which the caller receives through its callback.
 */
package com.pellavio.ui.functions.campaign.places.rule;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class RuleCampaignTask extends BaseAsyncTask<Void, Void, CampaignRuleResponse> {

    private String campaignId;

    public RuleCampaignTask(Activity activity, String campaignId) {
        super(activity);
        this.campaignId = campaignId;
    }

    @Override
    protected CampaignRuleResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getCampaignRuleDescription(campaignId);
    }
}
