/*
 * Background task that fetches one campaign's details from the cloud service as a
 * CampaignInfoResponse.
 */
package com.pellavio.ui.functions.campaign;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetCampaignInfoTask extends BaseAsyncTask<Void, Void, CampaignInfoResponse> {

    private String campaignId;

    public GetCampaignInfoTask(Activity activity, String campaignId) {
        super(activity);
        this.campaignId = campaignId;
    }

    @Override
    protected CampaignInfoResponse doInBackgroundOverride(Void... params) {
        // The result is whatever CloudService returns; callers should check the response before
        // using it.
        return CloudService.getCampaignInfo(campaignId);
    }
}
