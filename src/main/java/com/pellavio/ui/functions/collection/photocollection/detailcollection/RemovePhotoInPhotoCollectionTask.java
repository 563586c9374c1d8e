/*
 * Runs a photo collection membership update off the main thread. The constructor stores the photo
 * id and the ids of the lists to remove the photo from. doInBackgroundOverride passes these,
 * together with listAdd, to CloudService.addPhotoToListGroup and returns its CloudResponse.
 * Loading behaviour around the call comes from BaseLoadingAsyncTask.
 */
package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

import java.util.List;

public class RemovePhotoInPhotoCollectionTask extends BaseLoadingAsyncTask<Object,Object,CloudResponse> {

    private List<String> listAdd;
    private List<String> listRemove;
    private String       photoId;

    public RemovePhotoInPhotoCollectionTask(Activity act, String photoId,
                                            List<String> listRemove) {
        super(act);
        this.listAdd = listAdd;
        this.photoId = photoId;
        this.listRemove = listRemove;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] params) {
        return CloudService.addPhotoToListGroup(listAdd,photoId,listRemove);
    }
}
