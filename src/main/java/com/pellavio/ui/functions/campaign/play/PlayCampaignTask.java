/*
 * Sends one lucky draw play request through CloudService.playCampaignPlayResponse as the
 * background step of a BaseAsyncTask and returns the parsed CampaignPlayResponse. With a null
 * lucky draw no request is made and the result is null, so callbacks must handle null.
 * PlayCampaignDialog uses the constructor that takes a callback.
 */
package com.pellavio.ui.functions.campaign.play;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;

public class PlayCampaignTask extends BaseAsyncTask<Void, Void, CampaignPlayResponse> {
    private CampaignLuckyDraw luckyDraw;

    public PlayCampaignTask(Activity activity, CampaignLuckyDraw luckyDraw) {
        super(activity);
        this.luckyDraw = luckyDraw;
    }

    public PlayCampaignTask(Activity activity, CampaignLuckyDraw luckyDraw, OnAsyncTaskCallBack<CampaignPlayResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.luckyDraw = luckyDraw;
    }

    @Override
    protected CampaignPlayResponse doInBackgroundOverride(Void... params) {
        return luckyDraw != null ? CloudService.playCampaignPlayResponse(luckyDraw) : null;
    }
}
