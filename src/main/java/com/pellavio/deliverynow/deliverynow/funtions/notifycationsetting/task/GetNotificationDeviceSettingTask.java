/*
 * Fetches the device's notification settings from the cloud service and turns the XML reply into
 * two switches and a list of city ids. The task itself only calls DNCloudService; the parsing
 * lives in the nested response, whose onEndElement is invoked with each element's path and text
 * and fills fields that start as false and empty. The factory attaches the caller's callback and
 * turns loading display off.
 */
package com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetNotificationDeviceSettingTask extends BaseLoadingAsyncTask<Object, Object, GetNotificationDeviceSettingTask.NotificationSettingResponse> {

    public GetNotificationDeviceSettingTask(Activity activity) {
        super(activity);
    }

    public static GetNotificationDeviceSettingTask newInstance(Activity activity, OnAsyncTaskCallBack<NotificationSettingResponse> callBack) {
        GetNotificationDeviceSettingTask task = new GetNotificationDeviceSettingTask(activity);
        task.setCallBack(callBack);
        // Loading display is switched off here, unlike tasks built with the constructor alone.
        task.setShowLoading(false);
        return task;
    }

    @Override
    protected NotificationSettingResponse doInBackgroundOverride(Object... params) {
        return DNCloudService.getNotificationDeviceSetting();
    }

    public static class NotificationSettingResponse extends CloudResponse {
        /**
         * Both switches stay false unless their element arrives with the text YES, matched
         * ignoring case; NO, an empty value or a missing element all leave false.
         */
        private boolean receivepush;
        private boolean promotionpush;
        /**
         * Starts empty rather than null, so callers can iterate it even when the reply has no
         * citypush element.
         */
        private List<String> citypush = new ArrayList<>();

        public boolean isReceivepush() {
            return receivepush;
        }

        public boolean isPromotionpush() {
            return promotionpush;
        }

        public List<String> getCitypush() {
            return citypush;
        }

        @Override
        public void onEndElement(String xPath, String localName, String value) {
            // The parent still sees every element first, so the base response fields keep being
            // filled before this class's own checks.
            super.onEndElement(xPath, localName, value);
            if ("/response/receivepush".equalsIgnoreCase(xPath)) {
                if ("YES".equalsIgnoreCase(value)) {
                    receivepush = true;
                }
            } else if ("/response/promotionpush".equalsIgnoreCase(xPath)) {
                if ("YES".equalsIgnoreCase(value)) {
                    promotionpush = true;
                }
            } else if ("/response/citypush".equalsIgnoreCase(xPath)) {
                targeteCities(value);
            }
        }

        /**
         * Pulls every optionally negative integer out of the text in order and appends it as a
         * string, so "1, 5;-3" yields 1, 5 and -3. Values add to any already held, and empty or
         * null text adds nothing.
         */
        public void targeteCities(CharSequence series) {
            if (!TextUtils.isEmpty(series)) {
                Pattern p = Pattern.compile("-?\\d+");
                Matcher m = p.matcher(series);
                while (m.find()) {
                    String rs = m.group();
                    citypush.add(rs);
                }
            }
        }
    }
}
