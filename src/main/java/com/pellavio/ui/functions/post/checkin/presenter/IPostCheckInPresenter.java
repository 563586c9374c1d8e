package com.pellavio.ui.functions.post.checkin.presenter;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.ui.functions.campaign.play.DetailPlayRuleResponse;

/**
 * Makes a check-in, and loads the rule of the campaign it may count for.
 */
public interface IPostCheckInPresenter {

    void doGetCheckInId(Activity context, String resId, String checkInId, boolean photo, boolean syncFB);

    void getCampaign(Activity activity, String campaignId, OnAsyncTaskCallBack<DetailPlayRuleResponse> callBack);
}
