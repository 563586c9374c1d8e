/*
 * Background task that loads the search ad banner for the current domain and city held in
 * GlobalData.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.task;

import android.app.Activity;

import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class SearchResultAdsBannerTask extends BaseAsyncTaskResult<GroupAdsBannerResponse> {


    public SearchResultAdsBannerTask(Activity activity) {
        super(activity);
    }

    @Override
    protected GroupAdsBannerResponse doInBackgroundOverride(Object... objects) {
        // Without a current domain or city there are no ids to send, so no request is made and the
        // task result is null.
        if(GlobalData.getInstance().getCurrentDomain() == null || GlobalData.getInstance().getCurrentCity() == null){
            return null;
        }
        return CloudService.getSearchAdsBanner(GlobalData.getInstance().getCurrentDomain().getId(), GlobalData.getInstance().getCurrentCity().getId());
    }
}
