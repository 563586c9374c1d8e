/*
 * Deletes the photo collection with the id given to the constructor, calling
 * CloudService.deletePhotoCollection in a background task. The CloudResponse is passed to whatever
 * callback the caller sets.
 */
package com.pellavio.ui.dialogs.savelistcollection.savephoto;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeletePhotoSaveCollectionLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {

    private String id;

    public DeletePhotoSaveCollectionLoader(Activity activity, String id) {
        super(activity);
        this.id = id;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] params) {
        return CloudService.deletePhotoCollection(id);
    }

}
