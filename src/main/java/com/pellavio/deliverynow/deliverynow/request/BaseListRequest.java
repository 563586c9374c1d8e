package com.pellavio.deliverynow.deliverynow.request;

/**
 * Paging of a list request: how many items to ask for, and the id of the item to go on from.
 */
public class BaseListRequest {
    public int requestCount;
    public String nextItemId;
}
