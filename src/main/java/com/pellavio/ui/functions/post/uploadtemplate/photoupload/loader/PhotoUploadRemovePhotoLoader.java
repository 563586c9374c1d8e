/*
 * Runs a background task that deletes one uploaded photo by id through CloudService. Execution
 * params are ignored, and the result goes to whatever callback the caller sets.
 */
package com.pellavio.ui.functions.post.uploadtemplate.photoupload.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class PhotoUploadRemovePhotoLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String photoId;

    public PhotoUploadRemovePhotoLoader(Activity activity, String photoId) {
        super(activity);
        this.photoId = photoId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        return CloudService.deletePhoto(photoId);
    }
}
