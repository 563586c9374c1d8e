package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

/**
 * Posts a comment on a collection.
 */
public class PostCommentCollectionTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String collectionId;
    private String text;

    public PostCommentCollectionTask(Activity activity, String collectionId, String text, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
        this.text = text;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CloudService.postCommentCollection(collectionId, text);
    }
}
