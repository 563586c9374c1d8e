/*
 * Sends one tracking event, made of category, action and label, to trackingUrl through
 * CommonCloudService.tracking, and hands the CloudResponse on to the post-execute step. There,
 * only when CloudUtils judges the response valid and isSchedule is set, it stores the current day
 * for this category and action in TrackingStoredPreference.
 */
package com.pellavio.common.tracking;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.cloud.CommonCloudService;

public class SendFoodyTrackingTask extends BaseBackgroundAsyncTask<Void, Void, CloudResponse> {
    private String category;
    private String action;
    private String label;
    private boolean isSchedule;
    private String trackingUrl;

    public SendFoodyTrackingTask(String trackingUrl, String category, String action, String label, boolean isSchedule) {
        super();
        this.trackingUrl = trackingUrl;
        this.category = category;
        this.action = action;
        this.label = label;
        this.isSchedule = isSchedule;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CommonCloudService.tracking(trackingUrl, category, action, label);
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        super.onPostExecuteOverride(cloudResponse);

        // isSchedule changes only this bookkeeping, never the request itself.
        if (CloudUtils.isResponseValid(cloudResponse) && isSchedule) {
            TrackingStoredPreference.getInstance().setDayTracked(category, action);
        }
    }
}
