/*
 * Loads the followed top-members list for a city on a background thread and delivers the
 * TopMembersListResponse through BaseAsyncTask, which declares that same type for progress.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.TopMembersListResponse;

public class TopMemberAsyncTask extends BaseAsyncTask<Void, TopMembersListResponse, TopMembersListResponse> {
    String group;
    String city;
    String nextItemId;
    public TopMemberAsyncTask(Activity context, String name, String cityId, String nextItemId, OnAsyncTaskCallBack<TopMembersListResponse> listener) {
        super(context, listener);
        this.group = name;
        this.city = cityId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected TopMembersListResponse doInBackgroundOverride(Void... params) {
        // The arguments go in the reverse of the constructor's order: the next-item id first, then
        // the city id.
        return CloudService.getTopMembersListFollow(nextItemId, city);
    }
}
