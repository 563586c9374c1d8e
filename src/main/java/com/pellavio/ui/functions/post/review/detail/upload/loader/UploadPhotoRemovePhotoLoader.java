/*
 * Background task that deletes a photo by its id and returns the raw CloudResponse. It extends
 * BaseLoadingAsyncTask, not the BaseAsyncTaskResult base used by the comment loaders.
 */
package com.pellavio.ui.functions.post.review.detail.upload.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class UploadPhotoRemovePhotoLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String photoId;

    public UploadPhotoRemovePhotoLoader(Activity activity, String photoID) {
        super(activity);
        this.photoId = photoID;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        // The id is taken only from the constructor; params are ignored.
        CloudResponse response = CloudService.deletePhoto(photoId);
        return response;
    }
}
