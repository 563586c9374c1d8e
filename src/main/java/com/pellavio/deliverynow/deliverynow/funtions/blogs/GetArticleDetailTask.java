/*
 * Runs the article detail request off the main thread and returns the response to the callback
 * given at construction. An empty id skips the service call, and any exception is logged and
 * swallowed. In both of those cases the callback receives null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.blogs;

import android.app.Activity;
import android.util.Log;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ArticleResponse;
import com.pellavio.utils.ValidUtil;

public class GetArticleDetailTask extends BaseAsyncTask<Void, Void, ArticleResponse> {
    private String articleId;

    public GetArticleDetailTask(Activity activity, String articleId, OnAsyncTaskCallBack<ArticleResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.articleId = articleId;
    }


    @Override
    protected ArticleResponse doInBackgroundOverride(Void... voids) {
        // Stays null unless the service call completes without throwing.
        ArticleResponse article = null;
        try {
            if (!ValidUtil.isTextEmpty(articleId)) {
                article = DNCloudService.getArticleDetail(articleId);
            }
        } catch (Exception e) {
            Log.e("ArticleDetailLoader", "ArticleDetailLoader fail", e);
        }
        return article;
    }
}
