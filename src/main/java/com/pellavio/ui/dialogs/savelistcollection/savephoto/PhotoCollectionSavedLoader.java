/*
 * Fetches the photo collections returned by CloudService.getPhotoCollectionsSavedByUser in a
 * background task. The contain, photoId and nextItemId values given to the constructor are passed
 * through unchanged, and the CollectionSavePhotoResponse goes to the callback the caller sets.
 */
package com.pellavio.ui.dialogs.savelistcollection.savephoto;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionSavePhotoResponse;

public class PhotoCollectionSavedLoader extends BaseAsyncTask<Object, Object, CollectionSavePhotoResponse> {
    private String contain, photoId, nextItemId;

    public PhotoCollectionSavedLoader(Activity activity, String contain, String photoId, String nextItemId) {
        super(activity);
        this.contain = contain;
        this.photoId = photoId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected CollectionSavePhotoResponse doInBackgroundOverride(Object[] params) {
        return CloudService.getPhotoCollectionsSavedByUser(contain, photoId, nextItemId);
    }
}
