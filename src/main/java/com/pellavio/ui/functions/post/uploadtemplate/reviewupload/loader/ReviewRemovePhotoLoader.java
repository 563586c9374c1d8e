/*
 * Background task that asks CloudService to delete one photo from a review. The resource, review
 * and photo ids are captured at construction, and the CloudResponse goes to whoever handles the
 * task's completion.
 */
package com.pellavio.ui.functions.post.uploadtemplate.reviewupload.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class ReviewRemovePhotoLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse>
{
    private String resId;
    private String reviewId;
    private String photoId;

    public ReviewRemovePhotoLoader(Activity context, String resId, String reviewId, String photoId)
    {
        super(context);
        this.resId = resId;
        this.reviewId = reviewId;
        this.photoId = photoId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params)
    {
        // Runs off the UI thread with the ids fixed at construction, so removing a different photo
        // needs a new task instance.
        return CloudService.deletePhotoReview(resId, reviewId, photoId);
    }


}
