/*
 * Runs as a background task that deletes one check-in photo through CloudService. It uses the
 * restaurant, parent and photo ids fixed at construction and ignores execution params.
 */
package com.pellavio.ui.functions.post.uploadtemplate.checkin.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class CheckInRemovePhotoLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String resId;
    /**
     * CheckInUploadImpl passes its check-in id here.
     */
    private String reviewId;
    private String photoId;

    public CheckInRemovePhotoLoader(Activity activity, String resId, String reviewId, String photoId) {
        super(activity);
        this.resId = resId;
        this.reviewId = reviewId;
        this.photoId = photoId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        return CloudService.deleteCheckinPhoto(resId, reviewId, photoId);
    }
}
