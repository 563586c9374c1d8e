/*
 * Background task with a loading indicator that reports a status for one restaurant to the
 * service.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class ReportStatusRestaurantLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {

    private String resId;
	private String status;
    public ReportStatusRestaurantLoader(Activity activity,String resId,String status) {
        super(activity);
        this.resId = resId;
		this.status = status;
    }
    
    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        // Only the restaurant id and status are sent; the three remaining arguments of
        // reportRestaurantInfo are always passed as null.
        return CloudService.reportRestaurantInfo(resId, status, null, null, null);
    }
}
