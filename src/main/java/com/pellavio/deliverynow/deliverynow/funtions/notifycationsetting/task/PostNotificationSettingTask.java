package com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

import java.util.List;

/**
 * Sends the push on/off switch, the promotion switch when set, and the city list in a single
 * request. No callback is passed here, so the caller must set one on the task if it needs the
 * result.
 */
public class PostNotificationSettingTask extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {

    private boolean receivepush;

    private Boolean promotionpush;

    private List<String> citypush;

    public PostNotificationSettingTask(Activity activity, boolean receivepush, List<String> citypush) {
        super(activity);
        this.receivepush = receivepush;
        // The list is stored by reference, so changes the caller makes to it before the task runs
        // are included in the request.
        this.citypush = citypush;
    }

    public void setPromotionpush(boolean promotionpush) {
        this.promotionpush = promotionpush;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        return DNCloudService.updateNotificationSetting(receivepush, promotionpush, citypush);
    }

}
