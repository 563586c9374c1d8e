/*
 * Fetches a check-in's details in the background: doInBackgroundOverride passes the stored id to
 * CloudService.getCheckinDetail and returns its CheckinDetailResponse.
 */
package com.pellavio.ui.functions.post.review.detail.checkin.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;

public class GetCheckInDetailTask extends BaseAsyncTask<Void, Void, CheckinDetailResponse> {
    private String mCheckInId;

    /**
     * The reviewId argument is kept as the check-in id. This constructor hands the callback to the
     * base task, while the one below leaves it out.
     */
    public GetCheckInDetailTask(Activity activity, String reviewId, OnAsyncTaskCallBack<CheckinDetailResponse> callBack) {
        super(activity, callBack);
        this.mCheckInId = reviewId;
    }

    public GetCheckInDetailTask(Activity activity, String reviewId) {
        super(activity);
        this.mCheckInId = reviewId;
    }

    @Override
    protected CheckinDetailResponse doInBackgroundOverride(Void... p) {
        return CloudService.getCheckinDetail(mCheckInId);
    }

}
