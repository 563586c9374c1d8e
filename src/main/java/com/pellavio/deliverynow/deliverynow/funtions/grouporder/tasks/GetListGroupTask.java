/*
 * Background task typed to produce a ListGroupMemberResponse, built from an activity and a
 * callback that are both passed straight to BaseAsyncTask.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember.ListGroupMemberResponse;

public class GetListGroupTask extends BaseAsyncTask<Void, Void, ListGroupMemberResponse> {

    public GetListGroupTask(Activity activity, OnAsyncTaskCallBack<ListGroupMemberResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected ListGroupMemberResponse doInBackgroundOverride(Void... voids) {
        return null;
    }
}
