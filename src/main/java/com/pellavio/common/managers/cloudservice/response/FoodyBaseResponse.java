package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.BaseResponse;

/**
 * Base of the app's own responses, whose paths all start at the root element "/response".
 */
public abstract class FoodyBaseResponse extends BaseResponse {

    @Override
    protected String getPrefixPath() {
        return RESPONSE;
    }
}
