package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

/**
 * Told when an uploading image is clicked, deleted or retried.
 */
public interface ItemUploadImageListener {
    void onClickImage(UploadImage uploadImage, int position);
    void onClickDelete(UploadImage uploadImage, int position);
    void onClickRetry(UploadImage uploadImage, int position);
}
