package com.pellavio.ui.functions.collection.detailcollection.requests;

/**
 * Which other collections of a creator to load, without the one being shown, a page at a time.
 */
public class RequestOtherCollection {
    public String userId;
    public String collectionId;
    public String nextItemId;
    public int requestCount = 5;
}
