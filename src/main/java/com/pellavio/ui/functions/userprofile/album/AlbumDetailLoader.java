/*
 * Background task that fetches one page of a user's photo group. The constructor captures the
 * user, group, page size and cursor, and doInBackgroundOverride passes them unchanged to
 * CloudService.getListPhotoInGroup. Callers subclass it to handle the response in
 * onPostExecuteOverride.
 */
package com.pellavio.ui.functions.userprofile.album;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.UserPhotoInGroupResponse;

public class AlbumDetailLoader extends BaseAsyncTask<Object, Object, UserPhotoInGroupResponse> {
    private String userid;
    private String photoGroupId;
    private String requestCount;
    private String nextItemId;

    /**
     * Each instance holds one cursor, so every page needs a new loader.
     */
    public AlbumDetailLoader(Activity activity, String userid, String photoGroupId, String requestCount, String nextItemId) {
        super(activity);
        this.userid = userid;
        this.photoGroupId = photoGroupId;
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
    }

    @Override
    protected UserPhotoInGroupResponse doInBackgroundOverride(Object[] params) {
        return CloudService.getListPhotoInGroup(userid, photoGroupId, requestCount, nextItemId);
    }
}
