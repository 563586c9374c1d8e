/*
 * Loads one page of a user's photo groups (albums). It keeps the user id and paging cursor from
 * the constructor and passes them to CloudService.getListUserPhotoGroup when the task runs.
 */
package com.pellavio.ui.functions.userprofile.fragment.photo.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.UserAlbumResponse;

public class UserProfilePhotoGroupLoader extends
        BaseAsyncTask<Object, Object, UserAlbumResponse> {

    private String userId;
    private String nextItemId;

    public UserProfilePhotoGroupLoader(Activity activity, String userId,
            String nextItemId) {
        super(activity);

        this.userId = userId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected UserAlbumResponse doInBackgroundOverride(Object[] params) {
        // The fixed string "20" sits between the user id and the cursor in this call's argument
        // order.
        return CloudService.getListUserPhotoGroup(userId, "20", nextItemId);
    }
}
