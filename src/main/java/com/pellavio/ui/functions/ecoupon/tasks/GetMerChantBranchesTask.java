/*
 * Loads the merchant branches for a program id through CloudService.getMerChantBranches and hands
 * the DiscoverEntryResponse to the callback. It extends BaseAsyncTask rather than
 * BaseLoadingAsyncTask, unlike most tasks in this package.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;

public class GetMerChantBranchesTask extends BaseAsyncTask<Void, Void, DiscoverEntryResponse> {
    private String programId;

    public GetMerChantBranchesTask(Activity activity, String programId, OnAsyncTaskCallBack<DiscoverEntryResponse> callBack) {
        super(activity, callBack);
        this.programId = programId;
    }

    @Override
    protected DiscoverEntryResponse doInBackgroundOverride(Void... voids) {
        // The program id is forwarded unchanged, and the Void params are not used.
        return CloudService.getMerChantBranches(this.programId);
    }
}
