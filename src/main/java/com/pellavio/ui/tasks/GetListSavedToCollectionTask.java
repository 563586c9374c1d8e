/*
 * Fetches a page of collections linked to a restaurant. The restaurant id and cursor given at
 * construction go straight to CloudService.getListSaveToCollection, whose response is returned
 * unchanged.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

public class GetListSavedToCollectionTask extends BaseAsyncTask<Void, Void, CollectionResponse> {
    private String mResId;
    /**
     * Cursor for the next page, passed on as given, including null.
     */
    private String mNextItemId;
    public GetListSavedToCollectionTask(Activity context, String resId, String nextItemId, OnAsyncTaskCallBack<CollectionResponse> callBack) {
        super(context, callBack);
        mResId = resId;
        mNextItemId = nextItemId;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getListSaveToCollection(mResId, mNextItemId);
    }
}
