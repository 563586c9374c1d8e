package com.pellavio.ui.functions.notification.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.DeviceRegisterResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.utils.UDIDUtil;
import com.pellavio.utils.FLog;

/**
 * Registers the push token for the current city and stores the device id the server hands back.
 */
public class DeviceRegisterTask extends BaseBackgroundAsyncTask<Void, Void, DeviceRegisterResponse> {

    private static final String TAG = DeviceRegisterTask.class.getName();

    private OnAsyncTaskCallBack<DeviceRegisterResponse> callBack;

    public DeviceRegisterTask(OnAsyncTaskCallBack<DeviceRegisterResponse> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected DeviceRegisterResponse doInBackgroundOverride(Void... params) {
        // The UDID is read before the try, so a failure here is not caught by the handler below.
        String deviceId = UDIDUtil.getUDID();
        try {
            City currentCity = GlobalData.getInstance().getCurrentCity();
            // With no current city nothing is sent and the result is null, so no device id is
            // stored and the callback is never called.
            if (currentCity != null) {
                return CloudService.registerDevicePushToken(GlobalData.getInstance().getDeviceToken(), currentCity.getId(), deviceId);
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    protected void onPostExecuteOverride(DeviceRegisterResponse deviceRegisterResponse) {
        // The callback only fires when the server returns a non-empty device id; every failure
        // path is silent to the caller.
        if (null != deviceRegisterResponse && deviceRegisterResponse.isHttpStatusOK() && !TextUtils.isEmpty(deviceRegisterResponse.getDeviceId())) {
            // Stored before the callback runs, so the callback already sees the new device id.
            GlobalData.getInstance().setDeviceId(deviceRegisterResponse.getDeviceId());
            Log.d(TAG, "DeviceId: " + deviceRegisterResponse.getDeviceId());

            try {
                if (callBack != null) {
                    callBack.onPostExecute(deviceRegisterResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isValidTask() {
        return true;
    }
}
