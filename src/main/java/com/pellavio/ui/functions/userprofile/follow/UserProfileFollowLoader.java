/*
 * Fetches one page of a user's followers or followings on a background task, continuing from
 * nextItemId. The followType from the constructor picks the call: FOLLOWER() (1) asks for
 * followers, and any other value, including FOLLOWING() (0), asks for followings. Callers override
 * onPostExecuteOverride to receive the FriendListResponse.
 */
package com.pellavio.ui.functions.userprofile.follow;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;

public class UserProfileFollowLoader extends BaseAsyncTask<Object, Object, FriendListResponse> {
    private int followType;
    private String nextItemId;
    private String userId;

    public static int FOLLOWING() {
        return 0;
    }

    public static int FOLLOWER() {
        return 1;
    }

    public UserProfileFollowLoader(Activity sourceActivity, int followType, String userId, String nextItemId) {
        super(sourceActivity);
        this.followType = followType;
        this.userId = userId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected FriendListResponse doInBackgroundOverride(Object[] params) {

        return followType == FOLLOWER() ? CloudService.getFriendFollowers(userId, nextItemId) : CloudService.getFriendFollowing(userId, nextItemId);
    }
}
