/*
 * Background task that fetches the campaigns for the given id from the cloud service as a
 * ListCampaignInfoResponse.
 */
package com.pellavio.ui.functions.campaign;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetListCampaignInfoTask extends BaseAsyncTask<Void, Void, ListCampaignInfoResponse> {

    private String resId;

    public GetListCampaignInfoTask(Activity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected ListCampaignInfoResponse doInBackgroundOverride(Void... params) {
        // resId is passed through unchanged; any check on the response is left to the caller.
        return CloudService.getListCampaignInfoResponse(resId);
    }
}
