/*
 * Builds the endpoint URLs and shared request settings for media uploads. Each url method joins a
 * base address from ApiConfigs and the given ids into a REST-style path, and the review and
 * check-in builders pick a video or photo path from the file's type. The header and parameter
 * lists are created once on first request and then shared by every caller. getUserUploadCache
 * derives a per-user cache folder and creates it.
 */
package com.pellavio.services.upload;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudConst;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.common.utils.UDIDUtil;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadConfigs {
    /**
     * HTTP verb returned by getMethod; nothing in this class reassigns it.
     */
    private static String method = "POST";

    public static String getMethod() {
        return method;
    }

    /**
     * Videos go to a review-level path without the restaurant id, while photos nest under the
     * restaurant; for example resId 12 and reviewId 34 give base/restaurant/12/review/34/photo for
     * an image and base/review/34/video for a video.
     */
    public static String urlReviewUpload(String resId, String reviewId, File file) {
        if (FileUtils.isVideoFile(file)) {
            return String.format("%s/review/%s/video", ApiConfigs.getApiUploadImageUrl(), reviewId);
        } else {
            return String.format("%s/restaurant/%s/review/%s/photo", ApiConfigs.getApiUploadImageUrl(), resId, reviewId);
        }
    }

    /**
     * Same choice as urlReviewUpload, but neither path carries a restaurant id, so a draft photo
     * goes to base/review/34/photo.
     */
    public static String urlDraftReviewUpload(String reviewId, File file) {
        if (FileUtils.isVideoFile(file)) {
            return String.format("%s/review/%s/video", ApiConfigs.getApiUploadImageUrl(), reviewId);
        } else {
            return String.format("%s/review/%s/photo", ApiConfigs.getApiUploadImageUrl(), reviewId);
        }
    }

    public static String urlCheckinUpload(String resId, String checkinId, File file) {
        if (FileUtils.isVideoFile(file)) {
            return String.format("%s/checkin/%s/video", ApiConfigs.getApiUploadImageUrl(), checkinId);
        } else {
            return String.format("%s/restaurant/%s/checkin/%s/photo", ApiConfigs.getApiUploadImageUrl(), resId, checkinId);
        }
    }

    public static String urlUploadPhoto(String resId) {
        return String.format("%s/restaurant/%s/photo/upload", ApiConfigs.getApiUploadImageUrl(), resId);
    }

    /**
     * Unlike the other builders, this takes its base from the feedback URL rather than the image
     * upload URL.
     */
    public static String urlUploadPhotoFeedBack(String reportId) {
        return String.format("%s/report/%s/upload", ApiConfigs.getApiFeedbackUrl(), reportId);
    }

    public static String urlUploadSticker(String resId) {
        return String.format("%s/restaurant/%s/album/sticker/upload", ApiConfigs.getApiUploadImageUrl(), resId);
    }

    public static String urlUploadPhotoReportDelivery(String reportId) {
        return String.format("%s/delivery/report/%s/upload", ApiConfigs.getApiUploadImageUrl(), reportId);
    }

    public static String urlEditPhoto(String photoId) {
        return String.format("%s/photo/%s/edit", ApiConfigs.getApiUploadImageUrl(), photoId);
    }

    /**
     * Both stay null until their getter first runs; after that the same mutable list instance is
     * handed to every caller.
     */
    private static List<CloudRequestParam> headers = null;
    private static List<CloudRequestParam> parameters = null;

    public static List<CloudRequestParam> getHeaderConfigs() {
        if (headers == null) {
            headers = new CopyOnWriteArrayList<>();
            headers.add(new CloudRequestParam(CloudConst.FOODY_CLIENT_TYPE, "Android"));
            headers.add(new CloudRequestParam(CloudConst.FOODY_CLIENT_NAME, "FoodyAppIndo_Android"));
            headers.add(new CloudRequestParam(CloudConst.FOODY_CLIENT_VERSION, "4.0.5"));
            // The device id header is added only if an id exists when the list is first built,
            // because later calls return the cached list without rebuilding it.
            if (!TextUtils.isEmpty(UDIDUtil.getUDID()))
                headers.add(new CloudRequestParam(CloudConst.FOODY_UDID, UDIDUtil.getUDID()));
        }
        return headers;
    }

    public static List<CloudRequestParam> getParameterConfigs() {
        if (parameters == null) {
            parameters = new CopyOnWriteArrayList<>();
        }
        return parameters;
    }

    /**
     * Returns null when no user is logged in; otherwise returns the cache root plus the user id
     * and a trailing separator, creating the folder if it is missing.
     */
    public static String getUserUploadCache() {
        String upload_cache = null;
        if (UserManager.getInstance().getLoginUser() != null) {
            upload_cache = AppConfigs.CACHE_DIR_REQUEST_UPLOAD_PHOTO
                    + UserManager.getInstance().getLoginUser().getId()
                    + File.separator;

            File requestTmp = new File(upload_cache);
            if (!requestTmp.exists()) {
                requestTmp.mkdirs();
            }
        }
        return upload_cache;
    }
}
