package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;

/**
 * Loads the latest comments of a collection, including the given one when set.
 */
public class GetListCommentOfCollectionTask extends BaseLoadingAsyncTask<Void, Void, CommentResponse> {

    private String collectionId;
    private int requestCount;
    private String commentId;

    public GetListCommentOfCollectionTask(Activity activity, String collectionId, int requestCount, String commentId, OnAsyncTaskCallBack<CommentResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
        this.requestCount = requestCount;
        this.commentId = commentId;
    }

    @Override
    protected CommentResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getListCommentOfCollection(collectionId, requestCount, commentId);
    }
}
