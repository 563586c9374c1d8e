/*
 * Request parameters for one collection's items: its id, view mode and inherited paging fields.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import com.pellavio.deliverynow.deliverynow.request.BaseListRequest;

public class CollectionDetailRequestParams extends BaseListRequest {

    public String collectionId;
    public String mode;

}
