/*
 * Fetches one page of a user's collections through CloudService.getMyCollection and returns the
 * CollectionResponse as the task result. The type, user id, paging cursor and count are fixed at
 * construction and the execution arguments are ignored, so each page needs a new loader.
 */
package com.pellavio.ui.functions.userprofile.fragment.collection.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

public class UserProfileCollectionFollowAndMeLoader extends BaseAsyncTask<Object, Object, CollectionResponse> {
    private String type;
    private String userId;
    private String nextItemId;
    /**
     * Kept as a String and passed on unchanged, so the caller decides how the count is formatted.
     */
    private String requestCount;

    public UserProfileCollectionFollowAndMeLoader(Activity context, String type, String userId, String nextItemId, String requestCount) {
        super(context);
        this.type = type;
        this.userId = userId;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Object[] params) {
        return CloudService.getMyCollection(type, userId, nextItemId, requestCount);
    }
}
