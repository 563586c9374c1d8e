/*
 * Requests article suggestions for a text query within a city on a background thread and hands the
 * SearchArticleResponse to the callback through BaseAsyncTask.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SearchArticleResponse;

public class SuggestSearchArticlesTask extends BaseAsyncTask<Void, Void, SearchArticleResponse> {
    private String mCityId;
    private String mText;

    /**
     * Delegates to the four-argument constructor and passes null as the callback.
     */
    public SuggestSearchArticlesTask(Activity activity, String text, String cityId) {
        this(activity, text, cityId, null);
    }

    public SuggestSearchArticlesTask(Activity activity, String text, String cityId, OnAsyncTaskCallBack<SearchArticleResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.mText = text;
        this.mCityId = cityId;
    }

    @Override
    protected SearchArticleResponse doInBackgroundOverride(Void... args) {
        // Text and city id are passed exactly as given, so a null value reaches
        // CloudService.getSuggestArticles unchanged.
        return CloudService.getSuggestArticles(mText, mCityId);
    }
}
