/*
 * Background task that calls CloudService.getTopMemberCampaignAllWeek for a campaign. It pages
 * through nextItemId and parses the result as a TopMemberCampaignListResponse.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetTopMemberTask extends BaseAsyncTask<Void, Void, TopMemberCampaignListResponse> {
    private String campaignId;
    private String nextItemId;

    public GetTopMemberTask(Activity activity, String campaignId, String nextItemId) {
        super(activity);
        this.campaignId = campaignId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected TopMemberCampaignListResponse doInBackgroundOverride(Void... params) {
        // The arguments are forwarded unchanged; the task only moves the call off the calling
        // thread.
        return CloudService.getTopMemberCampaignAllWeek(campaignId, nextItemId);
    }
}
