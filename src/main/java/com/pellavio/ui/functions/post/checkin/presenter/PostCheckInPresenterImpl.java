/*
 * Starts the post-check-in flow. One method asks the server for a check-in id and relays start and
 * result to the IPostCheckInView. Another fetches a campaign's play rules for a caller-supplied
 * callback. The campaign request is kept in a field so a new request can first hand the previous
 * one to checkAndCancelTasks, and only responses that CloudUtils judges valid are forwarded.
 */
package com.pellavio.ui.functions.post.checkin.presenter;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.PostRestaurantCheckInResponse;
import com.pellavio.ui.functions.campaign.play.DetailPlayRuleResponse;
import com.pellavio.ui.functions.campaign.play.GetCampaignDetailPlayRuleTask;
import com.pellavio.ui.functions.post.checkin.view.IPostCheckInView;
import com.pellavio.ui.tasks.GetCheckInIdTask;
import com.pellavio.utils.UtilFuntions;

public class PostCheckInPresenterImpl implements IPostCheckInPresenter {
    IPostCheckInView mIPostCheckInView;
    /**
     * Holds only the most recent campaign request and is null until getCampaign is first called.
     */
    private GetCampaignDetailPlayRuleTask getCampaignDetailPlayRuleTask;

    public PostCheckInPresenterImpl(IPostCheckInView iPostCheckInView) {
        this.mIPostCheckInView = iPostCheckInView;
    }

    @Override
    public void doGetCheckInId(Activity context, String resId, String checkInId, boolean photo, boolean syncFB) {
        new GetCheckInIdTask(context, resId, checkInId, photo, syncFB, new OnAsyncTaskCallBack<PostRestaurantCheckInResponse>() {
            @Override
            public void onPreExecute() {
                mIPostCheckInView.onGetCheckInId();
            }

            @Override
            public void onPostExecute(PostRestaurantCheckInResponse postRestaurantCheckInResponse) {
                mIPostCheckInView.onResultGetCheckInId(postRestaurantCheckInResponse);
            }

        }).execute();
    }

    @Override
    public void getCampaign(Activity activity, String campaignId, final OnAsyncTaskCallBack<DetailPlayRuleResponse> callBack) {
        UtilFuntions.checkAndCancelTasks(getCampaignDetailPlayRuleTask);
        getCampaignDetailPlayRuleTask = new GetCampaignDetailPlayRuleTask(activity, campaignId) {
            @Override
            protected void onPostExecuteOverride(DetailPlayRuleResponse detailPlayRuleResponse) {
                // Calling super first keeps the task's own post-execute work ahead of handing the
                // result on.
                super.onPostExecuteOverride(detailPlayRuleResponse);
                // A null callback or an invalid response ends here silently. This callback's
                // onPreExecute is never invoked, so the caller hears nothing when the request
                // fails.
                if (callBack != null && CloudUtils.isResponseValid(detailPlayRuleResponse)) {
                    callBack.onPostExecute(detailPlayRuleResponse);
                }
            }
        };

        getCampaignDetailPlayRuleTask.executeTaskMultiMode();
    }
}
