/*
 * Requests collection suggestions for a text query within a city on a background thread and hands
 * the CollectionResponse to the callback through BaseAsyncTask.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

public class SuggestSearchCollectionTask extends BaseAsyncTask<Void, Void, CollectionResponse> {
    private String mCityId;
    private String mText;

    /**
     * Delegates to the four-argument constructor and passes null as the callback.
     */
    public SuggestSearchCollectionTask(Activity activity, String text, String cityId) {
        this(activity, text, cityId, null);
    }

    public SuggestSearchCollectionTask(Activity activity, String text, String cityId, OnAsyncTaskCallBack<CollectionResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.mText = text;
        this.mCityId = cityId;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Void... args) {
        // Text and city id are passed exactly as given, so a null value reaches
        // CloudService.getSuggestCollection unchanged.
        return CloudService.getSuggestCollection(mText, mCityId);
    }
}
