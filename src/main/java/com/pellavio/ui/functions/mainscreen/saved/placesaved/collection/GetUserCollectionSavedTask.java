/*
 * Async task that fetches collections through CloudService.getMyCollection, filtered by type and
 * paged by nextItemId. Callers override onPostExecuteOverride to consume the response.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.collection;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

public class GetUserCollectionSavedTask extends BaseAsyncTask<Object, Object, CollectionResponse> {
    private String userId;
    private String type;
    private String nextItemId;

    /**
     * The type is the caller's filter; CollectionSavedPresenter passes "Following".
     */
    public GetUserCollectionSavedTask(Activity activity, String type, String nextItemId) {
        super(activity);
        this.type = type;
        this.nextItemId = nextItemId;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Object[] params) {
        return CloudService.getMyCollection(userId, type, nextItemId);
    }
}
