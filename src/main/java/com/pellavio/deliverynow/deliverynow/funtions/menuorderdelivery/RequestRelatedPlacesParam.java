/*
 * Mutable paging parameters for a related-places request, asking for 20 items by default.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery;

public class RequestRelatedPlacesParam {
    public boolean isFromRes;
    public String deliveryId;
    public int requestCount = 20;
    public String nextItemId;
    public int resultCount;
    public int totalCount;
}
