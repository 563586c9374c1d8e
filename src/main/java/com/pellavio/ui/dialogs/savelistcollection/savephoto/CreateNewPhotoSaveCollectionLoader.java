/*
 * Creates a new photo-save collection in a background task. The name, description and type given
 * to the constructor go to CloudService.createNewPhotoColltionSave, and the resulting
 * CreateNewCollectionResponse is passed to the callback that the caller sets.
 */
package com.pellavio.ui.dialogs.savelistcollection.savephoto;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;

public class CreateNewPhotoSaveCollectionLoader extends BaseAsyncTask<Object, Object, CreateNewCollectionResponse> {
    CharSequence name;
    CharSequence description;
    CharSequence type;


    public CreateNewPhotoSaveCollectionLoader(Activity activity, CharSequence name, CharSequence description, String type) {
        super(activity);
        this.name = name;
        this.description = description;
        this.type = type;
    }

    @Override
    protected CreateNewCollectionResponse doInBackgroundOverride(Object[] params) {
        // Name and description are the CharSequence objects handed in, such as EditText contents,
        // so they are read only when the task runs.
        return CloudService.createNewPhotoColltionSave(name, description, type);
    }

}
