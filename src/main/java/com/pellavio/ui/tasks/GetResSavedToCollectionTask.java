/*
 * Fetches collections tied to a restaurant through CloudService.getCollectionByResId, using only
 * the restaurant id stored at construction. Unlike the paged saved-to-collection task it sends no
 * cursor, and it returns the response unchanged.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

public class GetResSavedToCollectionTask extends BaseAsyncTask<Void, Void, CollectionResponse> {
    private String mResId;
    public GetResSavedToCollectionTask(Activity context, String resId, OnAsyncTaskCallBack<CollectionResponse> callBack) {
        super(context, callBack);
        mResId = resId;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getCollectionByResId(mResId);
    }
}
