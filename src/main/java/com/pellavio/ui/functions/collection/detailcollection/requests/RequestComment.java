package com.pellavio.ui.functions.collection.detailcollection.requests;

/**
 * Which comments of a collection to load: how many of the latest, and the one to include.
 */
public class RequestComment {
    public String collectionId;
    public int requestCount = 3;
    public String commentId;
}
