/*
 * Fetches a page of a review's photos in the background: up to requestCount items after nextItemId
 * for reviewId. The PhotoResponse is delivered to the callback given to the base task.
 */
package com.pellavio.ui.functions.post.review;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotoResponse;

public class GetPhotoOfReviewDetailTask extends BaseAsyncTask<Object, Object, PhotoResponse> {

    private String reviewId;
    private String nextItemId;
    private int requestCount;
    public GetPhotoOfReviewDetailTask(Activity activity,String reviewId , String nextId , int requestCount, OnAsyncTaskCallBack<PhotoResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.reviewId = reviewId;
        this.nextItemId = nextId;
        this.requestCount = requestCount;
    }

    @Override
    protected PhotoResponse doInBackgroundOverride(Object[] params) {
        return CloudService.getPhotoOfReviewDetail(reviewId , nextItemId , requestCount);
    }
}
