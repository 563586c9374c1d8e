/*
 * Likes or unlikes a check-in in the background through CloudService.likeDisLikeCheckIn.
 */
package com.pellavio.ui.functions.post.review.detail.checkin.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class LikeCheckInLoader extends BaseAsyncTaskResult<CloudResponse> {

    private String reviewId;
    private boolean like;

    public LikeCheckInLoader(Activity activity, String reviewId, boolean like) {
        super(activity);
        this.reviewId = reviewId;
        this.like = like;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... p) {
        // The flag maps to the type string the service takes: true sends "like" and false sends
        // "dislike".
        String likeType = like ? "like"
                : "dislike";
        return CloudService.likeDisLikeCheckIn(reviewId, likeType);
    }
}
