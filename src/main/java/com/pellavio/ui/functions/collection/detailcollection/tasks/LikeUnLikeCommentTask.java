package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

/**
 * Likes or unlikes a comment.
 */
public class LikeUnLikeCommentTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String commentId;
    private boolean liked;

    public LikeUnLikeCommentTask(Activity activity, String commentId, boolean liked, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.commentId = commentId;
        this.liked = liked;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // true sends "like", false sends "unlike".
        return CloudService.likeUnLikeComment(commentId, liked ? "like" : "unlike");
    }
}
