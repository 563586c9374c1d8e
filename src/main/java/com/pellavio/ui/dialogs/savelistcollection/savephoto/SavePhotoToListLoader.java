/*
 * Runs one background request that passes photoId, together with the listAdd and listRemove
 * collection id lists, to CloudService.addPhotoToListGroup. Callers override onPostExecuteOverride
 * to handle the CloudResponse.
 */
package com.pellavio.ui.dialogs.savelistcollection.savephoto;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.CollectionItem;

import java.util.List;

public class SavePhotoToListLoader extends BaseAsyncTask<Object, Object, CloudResponse> {
    private List<String> listAdd;
    private String photoId;
    private List<String> listRemove;
    /**
     * item is not sent to the service. It is protected so that subclasses, such as the anonymous
     * one in CreatePhotoSaveCollectionDialog, can reach it.
     */
    protected CollectionItem item;

    public SavePhotoToListLoader(Activity activity, List<String> listAdd, String photoId, List<String> listRemove,
                                 CollectionItem item) {
        super(activity);
        this.listAdd = listAdd;
        this.photoId = photoId;
        this.listRemove = listRemove;
        this.item = item;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] params) {
        return CloudService.addPhotoToListGroup(listAdd, photoId, listRemove);

    }


}
