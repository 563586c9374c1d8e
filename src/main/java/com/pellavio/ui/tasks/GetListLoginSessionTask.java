/*
 * Fetches a page of the user's login sessions by handing the stored cursor to CloudService and
 * returning its response unchanged. The constructor only records that cursor and passes the
 * activity and callback up to the base task.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListLoginSessionResponse;

public class GetListLoginSessionTask extends BaseAsyncTask<Void, Void, ListLoginSessionResponse>{

    private String nextItemId;

    public GetListLoginSessionTask(Activity context, String nextItemId, OnAsyncTaskCallBack<ListLoginSessionResponse> callBack) {
        super(context, callBack);
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListLoginSessionResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getListLoginSession(nextItemId);
    }
}
