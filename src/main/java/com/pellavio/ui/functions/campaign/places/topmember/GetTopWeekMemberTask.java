/*
 * Background task that calls CloudService.getTopMemberCampaignWeekly for a campaign and page. The
 * result is a TopMemberCampaignWeeklyResponse.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetTopWeekMemberTask extends BaseAsyncTask<Void, Void, TopMemberCampaignWeeklyResponse> {
    private String campaignId;
    private String nextItemId;

    public GetTopWeekMemberTask(Activity activity, String campaignId, String nextItemId) {
        super(activity);
        this.campaignId = campaignId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected TopMemberCampaignWeeklyResponse doInBackgroundOverride(Void... params) {
        // No processing is done here; any parsing belongs to the response type returned by the
        // service call.
        return CloudService.getTopMemberCampaignWeekly(campaignId, nextItemId);
    }
}
