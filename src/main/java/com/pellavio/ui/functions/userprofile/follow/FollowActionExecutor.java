/*
 * Sends a follow or unfollow request for one user on a background task and passes the
 * CloudResponse to an optional callback. The isFollow flag given to the constructor picks the
 * call. The callback must be set before execute so that onPostExecuteOverride can deliver the
 * result.
 */
package com.pellavio.ui.functions.userprofile.follow;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class FollowActionExecutor extends BaseAsyncTask<Object, Object, CloudResponse> {
    private String userId;
    private boolean isFollow;
    UserProfileFollowActivity.IFoolowAction iFoolowAction;

    public void setiFoolowAction(UserProfileFollowActivity.IFoolowAction iFoolowAction) {
        this.iFoolowAction = iFoolowAction;
    }

    public FollowActionExecutor(Activity sourceActivity, boolean isFollow, String userId) {
        super(sourceActivity);
        this.isFollow = isFollow;
        this.userId = userId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] params) {
        return isFollow ? CloudService.follow(userId) : CloudService.unfollow(userId);
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        // The response is passed on unchecked, including null or a failed status; the callback
        // decides what to do with it.
        if (iFoolowAction != null) iFoolowAction.onReady(cloudResponse);
    }
}
