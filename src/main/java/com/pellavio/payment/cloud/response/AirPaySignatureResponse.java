/*
 * Reads a signature string and a request time from the children of /response as their end events
 * arrive. Both are kept in plain fields that callers read through the getters after parsing.
 */
package com.pellavio.payment.cloud.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.utils.NumberParseUtils;

public class AirPaySignatureResponse extends BaseResponse {

    private String signature;
    private int requestTime;

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);
        if (mapKey("/Signature", path)) {
            signature = value;
        } else if (mapKey("/RequestTime", path)) {
            // The RequestTime text is converted to an int through NumberParseUtils. The field
            // stays 0 until that element is seen.
            requestTime = NumberParseUtils.newInstance().parseInt(value);
        }
    }

    public String getSignature() {
        return signature;
    }

    public int getRequestTime() {
        return requestTime;
    }
}
