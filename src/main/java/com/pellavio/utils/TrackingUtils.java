/*
 * Sends a "Video_Play" Google Analytics event through CustomApplication carrying resId and
 * videoId, and sends nothing when videoId is null or empty.
 */
package com.pellavio.utils;

import com.pellavio.vn.activity.CustomApplication;

public class TrackingUtils {

    public static void trackingVideoPlay(String videoId, String resId) {
        if (!android.text.TextUtils.isEmpty(videoId)) {
            CustomApplication.getInstance().sendEventGoogleAnalytics("Video_Play", resId, videoId, false);
        }
    }
}
