package com.pellavio.deliverynow.common.manager.uploadmanager;

import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImageResponse;

/**
 * Told as images upload: each start and finish, and when all are done.
 */
public interface UploadImageListener {
    void onStartUpload(UploadImage uploadImage);
    void onUploadFinish(UploadImage uploadImage, UploadImageResponse response);
    void onFinishAll();
}
