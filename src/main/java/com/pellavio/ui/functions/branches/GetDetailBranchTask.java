/*
 * Background task that fetches one branch's details through CloudService.getBranchDetail for the
 * stored branch id. The BranchDetailResponse is handed to the OnAsyncTaskCallBack given to
 * BaseAsyncTask.
 */
package com.pellavio.ui.functions.branches;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.BranchDetailResponse;

public class GetDetailBranchTask extends BaseAsyncTask<Void, Void, BranchDetailResponse> {

    private String branchId;

    public GetDetailBranchTask(Activity context, String branchId, OnAsyncTaskCallBack<BranchDetailResponse> onAsyncTaskCallBack) {
        super(context, onAsyncTaskCallBack);
        this.branchId = branchId;
    }

    @Override
    protected BranchDetailResponse doInBackgroundOverride(Void... params) {
        return CloudService.getBranchDetail(branchId);
    }
}
