/*
 * Background task that loads the user's saved photos starting from the nextItemId given at
 * construction, by calling CloudService.getListUserSaved_23_17 with "15" and that id and returning
 * the parsed PhotoSavedReponse.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved.place;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetUserPhotoSavedTask extends BaseAsyncTask<Object, Object, PhotoSavedReponse> {
    private String nextItemId;

    public GetUserPhotoSavedTask(Activity activity, String nextItemId) {
        super(activity);
        this.nextItemId = nextItemId;
    }

    @Override
    protected PhotoSavedReponse doInBackgroundOverride(Object[] params) {
        return CloudService.getListUserSaved_23_17("15", nextItemId);
    }
}
