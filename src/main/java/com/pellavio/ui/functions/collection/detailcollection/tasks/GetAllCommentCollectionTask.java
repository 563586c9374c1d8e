package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;

/**
 * Loads all the comments of a collection.
 */
public class GetAllCommentCollectionTask extends BaseLoadingAsyncTask<Void, Void, CommentResponse> {

    private String collectionId;

    public GetAllCommentCollectionTask(Activity activity, String collectionId, OnAsyncTaskCallBack<CommentResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
    }

    @Override
    protected CommentResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getAllCommentCollection(collectionId);
    }
}
