/*
 * Sends a campaign player's name, email, phone, mobile operator and note with
 * CloudService.sendCampaignPlayerInfo, as the background step of a BaseLoadingAsyncTask. It
 * returns the CloudResponse as received. The values are stored by the constructor and passed on
 * unchanged.
 */
package com.pellavio.ui.functions.campaign.play;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class PostInfoPlayerCampaignTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String campaignId;
    private String userName;
    private String email;
    private String phone;
    private String note;

    private String mobileOperator;

    /**
     * The parameter order is campaignId, userName, email, phone, mobileOperator, note.
     * InputCampaignPlayerInfoDialog puts its card type field in the mobileOperator slot.
     */
    public PostInfoPlayerCampaignTask(Activity activity, String campaignId, String userName, String email, String phone, String mobileOperator, String note) {
        super(activity);
        this.campaignId = campaignId;
        this.userName = userName;
        this.phone = phone;
        this.email = email;
        this.mobileOperator = mobileOperator;
        this.note = note;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return CloudService.sendCampaignPlayerInfo(campaignId, userName, email, phone, mobileOperator, note);
    }
}
