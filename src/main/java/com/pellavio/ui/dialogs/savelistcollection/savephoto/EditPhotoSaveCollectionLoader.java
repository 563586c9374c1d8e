/*
 * Updates an existing photo collection in a background task. The name, description, type and
 * collection id given to the constructor go to CloudService.editPhotoColltionSave, and its
 * CloudResponse reaches the callback the caller sets, as EditPhotoSaveCollectionDialog does.
 */
package com.pellavio.ui.dialogs.savelistcollection.savephoto;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class EditPhotoSaveCollectionLoader extends BaseAsyncTask<Object, Object, CloudResponse> {
    CharSequence name;
    CharSequence description;
    CharSequence type;
    private String id;


    public EditPhotoSaveCollectionLoader(Activity activity, CharSequence name, CharSequence description, String type, String id) {
        super(activity);
        this.name = name;
        this.description = description;
        this.type = type;
        this.id = id;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] params) {
        return CloudService.editPhotoColltionSave(name, description, type, id);
    }

}
