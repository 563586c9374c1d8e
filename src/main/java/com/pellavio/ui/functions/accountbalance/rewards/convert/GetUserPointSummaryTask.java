/*
 * Loading-style background task that fetches the user's money and FDC conversion figures from the
 * cloud service, returned parsed as a UserFDCConvertResponse.
 */
package com.pellavio.ui.functions.accountbalance.rewards.convert;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetUserPointSummaryTask extends BaseLoadingAsyncTask<Void, Void, UserFDCConvertResponse> {

    public GetUserPointSummaryTask(Activity activity) {
        super(activity);
    }

    @Override
    protected UserFDCConvertResponse doInBackgroundOverride(Void[] params) {
        return CloudService.getUserFDCConvert();
    }

}
