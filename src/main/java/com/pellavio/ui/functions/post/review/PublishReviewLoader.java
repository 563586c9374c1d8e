/*
 * Publishes a draft review in the background by passing the stored reviewId to
 * CloudService.publishDraftReview. Its PushlishResponse is returned to the base async task.
 */
package com.pellavio.ui.functions.post.review;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.post.review.DAO.PushlishResponse;

public class PublishReviewLoader extends BaseAsyncTask<Object, Object, PushlishResponse> {
    private String reviewId;
    public PublishReviewLoader(Activity activity , String reviewId) {
        super(activity);
        this.reviewId = reviewId;
    }

    @Override
    protected PushlishResponse doInBackgroundOverride(Object[] params) {
        return CloudService.publishDraftReview(reviewId);
    }


}
