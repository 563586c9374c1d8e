package com.pellavio.ui.functions.notification.tasks;

import android.util.Log;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

/**
 * Unregisters the push token and clears the local device id and token.
 */
public class DeviceUnregisterTask extends BaseBackgroundAsyncTask<Void, Void, CloudResponse> {

    private static final String TAG = DeviceUnregisterTask.class.getName();

    public DeviceUnregisterTask(OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(onAsyncTaskCallBack);
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return CloudService.unregisterDevicePushToken(GlobalData.getInstance().getDeviceToken(), GlobalData.getInstance().getDeviceId());
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
            Log.d(TAG, "isHttpStatusOK: " + cloudResponse.isHttpStatusOK());
        }

        // Both values are cleared whatever the server answers, even on null or a failed response.
        GlobalData.getInstance().setDeviceId("");
        GlobalData.getInstance().setDeviceToken("");

        // Runs after clearing, so the callback always sees the emptied id and token.
        super.onPostExecuteOverride(cloudResponse);
    }
}
