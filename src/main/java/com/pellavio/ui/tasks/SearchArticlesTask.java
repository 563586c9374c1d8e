/*
 * Searches articles by text within a city through CloudService.searchArticle, with a paging key
 * and an integer sort type.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SearchArticleResponse;

public class SearchArticlesTask extends BaseAsyncTask<Void, Void, SearchArticleResponse> {
    private String mText;
    private String mCityId;
    private String mNextItemId;
    private int sortType;

    /**
     * Builds the task with a null callback, leaving the caller to obtain the result another way.
     */
    public SearchArticlesTask(Activity activity, String text, String cityId, String nextItemId, int sortType) {
        this(activity, text, cityId, nextItemId, null, sortType);
    }

    public SearchArticlesTask(Activity activity, String text, String cityId, String nextItemId, OnAsyncTaskCallBack<SearchArticleResponse> onAsyncTaskCallBack, int sortType) {
        super(activity, onAsyncTaskCallBack);
        mText = text;
        mCityId = cityId;
        mNextItemId = nextItemId;
        this.sortType = sortType;
    }

    @Override
    protected SearchArticleResponse doInBackgroundOverride(Void... voids) {
        // sortType is passed as given; no range is checked here.
        return CloudService.searchArticle(mText, mCityId, mNextItemId, sortType);
    }
}
