/*
 * Loads one page of a user's pending place suggestions in the background step of a BaseAsyncTask,
 * and returns CloudService's response as the task's result.
 */
package com.pellavio.ui.functions.listcreatedplace.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SuggestPlaceListResponse;

public class SuggestPlacePendingTask extends BaseAsyncTask<Void, Void, SuggestPlaceListResponse> {
    private String userId;
    private String nextItemId;

    /**
     * The user id and paging cursor are stored unchanged here and read only when the background
     * step runs; only the CloudService call differs from the approved-suggestions task.
     */
    public SuggestPlacePendingTask(Activity activity, OnAsyncTaskCallBack<SuggestPlaceListResponse> callback, String userId, String nextItemId) {
        super(activity, callback);
        this.userId = userId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected SuggestPlaceListResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getSuggestPlacePending(userId, nextItemId);
    }
}
