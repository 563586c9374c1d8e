/*
 * Loads home discovery entries in the background for a sort type, place filter and next item id,
 * and returns the DiscoverEntryResponse to the callback. Unlike the photo task, the request count
 * is not a constructor argument. It must be set through setRequestCount before the task executes
 * for a value other than 0 to be sent.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.model.Property;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

public class HomePlaceDiscoveryAsyncTask extends BaseAsyncTask<Void, DiscoverEntryResponse, DiscoverEntryResponse> {
    protected Property sortType;
    protected SearchFilterPlaceModel filterPlaceModel;
    protected String nextItemId;
    /**
     * Stays 0 unless setRequestCount is called first, and that 0 is then passed to
     * CloudService.loadHome.
     */
    private int requestCount;

    public HomePlaceDiscoveryAsyncTask(Activity activity, Property sortType, SearchFilterPlaceModel filterPlaceModel, String nextItemId, OnAsyncTaskCallBack<DiscoverEntryResponse> callBack) {
        super(activity, callBack);
        this.sortType = sortType;
        this.filterPlaceModel = filterPlaceModel;
        this.nextItemId = nextItemId;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    @Override
    protected DiscoverEntryResponse doInBackgroundOverride(Void... params) {
        // The request reads the fields at execution time, so a setRequestCount call made before
        // the task runs is picked up.
        return CloudService.loadHome(sortType, filterPlaceModel,nextItemId,requestCount);
    }
}
