/*
 * Posts a check-in comment, the given text for the given resId, through
 * CloudService.postCommentCheckIn and passes the callback to the base task.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class PostCommentCheckInTask extends BaseAsyncTask<Void,Void, CloudResponse> {
    private String mResId, mText;
    public PostCommentCheckInTask(Activity activity, String resId, String text, OnAsyncTaskCallBack<CloudResponse> onCheckInCallBack) {
        super(activity, onCheckInCallBack);
        mResId = resId;
        mText = text;
    }

    /**
     * The text is sent unchanged; empty or null text is not checked here.
     */
    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CloudService.postCommentCheckIn(mResId, mText);
    }
}
