package com.pellavio.deliverynow.common.services.cloudservice;

import com.pellavio.cloudservice.BaseResponse;

/**
 * Common base for the delivery responses: each subclass names the element path of its items with
 * getPrefixPath and matches its child paths against it with mapKey and mapPath.
 */
public abstract class DNBaseResponse extends BaseResponse {

    public DNBaseResponse() {
        super();
    }

}
