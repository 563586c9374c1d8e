package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

/**
 * Parses a further page of a collection's restaurants, which come straight under /response/items
 * without the collection element.
 */
public class CollectionInfoMoreResponse extends CollectionInfoResponse {

    @Override
    protected String getPrefixPath() {
        return "/response/items/item";
    }
}
