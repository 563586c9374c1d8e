/*
 * Background task that fetches one page of places unlocked in a campaign within the from/to range,
 * as a ListResCampaignUserUnlockedResponse. ListResCampaignUserUnlockedPresenter creates one for
 * both the first load and load more.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetResCampaignUserUnlockedTask extends BaseAsyncTask<Void, Void, ListResCampaignUserUnlockedResponse> {
    private String campaignId;
    private String from;
    private String to;
    private String nextItemId;

    public GetResCampaignUserUnlockedTask(Activity activity, String campaignId, String from, String to, String nextItemId) {
        super(activity);
        this.campaignId = campaignId;
        this.nextItemId = nextItemId;
        this.from = from;
        this.to = to;
    }

    @Override
    protected ListResCampaignUserUnlockedResponse doInBackgroundOverride(Void... params) {
        // The constructor stores the values in a different order, but they are passed here in the
        // order the service call expects: campaign, range, then page.
        return CloudService.getListResCampaignUserUnlockedResponse(campaignId, from, to, nextItemId);
    }
}
