/*
 * Adds paging parameters to a request: a next-item id cursor and a count sent as a decimal string.
 */
package com.pellavio.cloudservice;

public class CloudPagingRequest extends CloudRequest {
    public void setNextItemId(String id) {
        addRequestParameter("nextItemId", id);
    }

    public void setRequestCount(int size) {
        addRequestParameter("requestCount", String.format("%d",size));
    }
}
