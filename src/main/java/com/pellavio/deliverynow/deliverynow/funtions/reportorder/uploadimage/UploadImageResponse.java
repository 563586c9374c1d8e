package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

/**
 * The server's answer to an image upload; its status and error come from the base response.
 */
public class UploadImageResponse extends DNBaseResponse {

    @Override
    protected String getPrefixPath() {
        return RESPONSE;
    }
}
