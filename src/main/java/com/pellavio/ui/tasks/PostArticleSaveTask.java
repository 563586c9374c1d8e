/*
 * Saves or unsaves one article through CloudService.postArticleSave on a BaseLoadingAsyncTask,
 * which also receives the loading text.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class PostArticleSaveTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String articleId;
    private boolean isSave;

    /**
     * isSave is sent as is; true and false pick save and unsave at the service.
     */
    public PostArticleSaveTask(Activity context, OnAsyncTaskCallBack<CloudResponse> callBack, String loadingText, String articleId, boolean isSave) {
        super(context, callBack, loadingText);
        this.articleId = articleId;
        this.isSave = isSave;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return CloudService.postArticleSave(articleId, isSave);
    }

}
