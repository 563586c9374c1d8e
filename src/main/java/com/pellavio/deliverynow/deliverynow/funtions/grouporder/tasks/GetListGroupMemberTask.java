/*
 * Background task typed to produce a ListMemberResponse, built from an activity and a callback
 * that are both handed to BaseAsyncTask.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup.ListMemberResponse;

public class GetListGroupMemberTask extends BaseAsyncTask<Void, Void, ListMemberResponse> {

    public GetListGroupMemberTask(Activity activity, OnAsyncTaskCallBack<ListMemberResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected ListMemberResponse doInBackgroundOverride(Void... voids) {
        return null;
    }
}
