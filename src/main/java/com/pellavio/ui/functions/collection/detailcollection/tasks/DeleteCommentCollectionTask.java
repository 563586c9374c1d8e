package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

/**
 * Deletes a comment of a collection.
 */
public class DeleteCommentCollectionTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String collectionId;
    private String commentId;

    public DeleteCommentCollectionTask(Activity activity, String collectionId, String commentId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
        this.commentId = commentId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CloudService.deleteCommentCollection(collectionId, commentId);
    }
}
