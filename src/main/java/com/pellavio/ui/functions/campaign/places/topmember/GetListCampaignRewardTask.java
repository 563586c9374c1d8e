/*
 * Background task that fetches one page of a campaign's reward list from CloudService. The page is
 * selected by nextItemId, and the result is a ListCampaignRewardResponse.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetListCampaignRewardTask extends BaseAsyncTask<Void, Void, ListCampaignRewardResponse> {
    private String campaignId;
    private String nextItemId;

    public GetListCampaignRewardTask(Activity activity, String campaignId, String nextItemId) {
        super(activity);
        this.campaignId = campaignId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListCampaignRewardResponse doInBackgroundOverride(Void... params) {
        // Both ids are passed to the service exactly as stored, including null.
        return CloudService.getListCampaignRewardResponse(campaignId, nextItemId);
    }
}
