/*
 * Fetches a page of top members for a city and member group. The constructor stores the city id,
 * group and cursor, and they are sent in that order to CloudService.getTopMembersList, with the
 * response returned unchanged.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.TopMembersListResponse;

public class GetTopMemberTask extends BaseAsyncTask<Void, Void, TopMembersListResponse> {

    private String mCityId;
    private String mGroupMember;
    private String mNextItemId;
    /**
     * The parameters shadow the fields, so the this. prefixes below are needed for the assignments
     * to reach the fields.
     */
    public GetTopMemberTask(Activity activity, String mCityId, String mGroupMember, String mNextItemId, OnAsyncTaskCallBack<TopMembersListResponse> callBack) {
        super(activity, callBack);

        this.mCityId = mCityId;
        this.mGroupMember = mGroupMember;
        this.mNextItemId = mNextItemId;
    }

    @Override
    protected TopMembersListResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getTopMembersList(mCityId, mGroupMember, mNextItemId);
    }
}
