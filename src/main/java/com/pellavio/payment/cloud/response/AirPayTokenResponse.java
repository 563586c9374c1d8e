/*
 * Captures the text of the /response/UserToken element as the user token. It matches the prefix
 * path itself on the end event rather than a child key, and the token stays null if the element is
 * absent.
 */
package com.pellavio.payment.cloud.response;

import com.pellavio.cloudservice.BaseResponse;

public class AirPayTokenResponse extends BaseResponse {

    private String userToken;

    @Override
    protected String getPrefixPath() {
        return "/response/UserToken";
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);
        if (mapPath(getPrefixPath(), path)) {
            userToken = value;
        }
    }

    public String getUserToken() {
        return userToken;
    }
}
