/*
 * Background task that fetches the user's saved items for a city and a nextItemId through
 * CloudService. Both values are fixed at construction, and the parsed AllSavedResponse is the
 * task's result.
 */
package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetUserAllSavedTask extends BaseAsyncTask<Void, Void, AllSavedResponse> {
    private String cityId;
    private String nextItemId;

    public GetUserAllSavedTask(Activity activity, String cityId, String nextItemId) {
        super(activity);
        this.cityId = cityId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected AllSavedResponse doInBackgroundOverride(Void... params) {
        return CloudService.getUserAllSaved(cityId, nextItemId);
    }
}
