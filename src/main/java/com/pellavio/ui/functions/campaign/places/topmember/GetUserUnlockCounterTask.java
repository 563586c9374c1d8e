/*
 * Background task that asks CloudService for a user's unlock counter within a campaign and a
 * from/to range. It takes no page id, so each call returns a single result.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetUserUnlockCounterTask extends BaseAsyncTask<Void, Void, UserUnlockCounterResponse> {
    private String campaignId;
    private String from;
    private String to;

    public GetUserUnlockCounterTask(Activity activity, String campaignId, String from, String to) {
        super(activity);
        this.campaignId = campaignId;
        this.from = from;
        this.to = to;
    }

    @Override
    protected UserUnlockCounterResponse doInBackgroundOverride(Void... params) {
        // from and to are forwarded as given; this task does not validate or format them.
        return CloudService.getUserUnlockCounterResponse(campaignId, from, to);
    }
}
