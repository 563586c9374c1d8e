/*
 * Background task that follows or unfollows one user through CloudService, depending on
 * needFollow. It hands the service's CloudResponse to the callback supplied to the base class.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class FollowUserTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String userId;
    private boolean needFollow;

    public FollowUserTask(Activity activity, String userId, boolean needFollow, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.userId = userId;
        this.needFollow = needFollow;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        CloudResponse cloudResponse;
        // true calls follow and false calls unfollow; the response is returned unchanged, with no
        // extra handling here.
        if (needFollow) {
            cloudResponse = CloudService.follow(userId);
        } else {
            cloudResponse = CloudService.unfollow(userId);
        }
        return cloudResponse;
    }
}
