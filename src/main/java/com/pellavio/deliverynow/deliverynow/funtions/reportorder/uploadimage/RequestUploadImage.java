/*
 * Bundles one image upload: URL, image, order id and tag. It is valid only with a non-empty order
 * id and URL and an image whose file exists.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

import com.pellavio.utils.TextUtils;

public class RequestUploadImage {
    public String urlUpload;
    public UploadImage image;
    public String orderId;
    public String tagOrderId;

    public String getId(){
        return String.valueOf(image.getId());
    }

    public  boolean isValidRequest(){
       return !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(urlUpload) && image != null && image.isValidFile();
    }
}
