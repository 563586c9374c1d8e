/*
 * Click callbacks from an upload-image row. Delete gets the view model, while image and retry get
 * the image, each with the bound position.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

import com.pellavio.base.BaseViewListener;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;

public interface ItemUploadImageListener2 extends BaseViewListener {
    void onClickDelete(UploadImageViewModel uploadImageViewModel, int position);
    void onClickImage(Image data, int position);
    void onClickRetry(Image data, int position);
}
