/*
 * Background task that fetches one page of the user's saved articles from CloudService, using the
 * city id and paging cursor fixed when the task is constructed.
 */
package com.pellavio.ui.functions.mainscreen.saved.blogsaved;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListLatestArticleResponse;

public class GetUserBlogsSavedTask extends BaseAsyncTask<Void, Void, ListLatestArticleResponse> {
    private String cityId;
    private String nextItemId;

    public GetUserBlogsSavedTask(Activity activity, String cityId, String nextItemId) {
        super(activity);
        this.cityId = cityId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListLatestArticleResponse doInBackgroundOverride(Void... params) {
        return CloudService.getSavedArticleResponse(cityId, nextItemId);
    }
}
