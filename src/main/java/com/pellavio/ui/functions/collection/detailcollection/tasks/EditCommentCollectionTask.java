package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

/**
 * Changes the text of a comment on a collection.
 */
public class EditCommentCollectionTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String collectionId;
    private String commentId;
    private String text;

    public EditCommentCollectionTask(Activity activity, String collectionId, String commentId, String text, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
        this.commentId = commentId;
        this.text = text;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CloudService.editCommentCollection(collectionId, commentId, text);
    }
}
