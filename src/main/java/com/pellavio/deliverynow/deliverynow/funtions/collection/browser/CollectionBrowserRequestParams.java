/*
 * Request parameters for fetching a page of collections, scoped by city and category ids.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import com.pellavio.deliverynow.deliverynow.request.BaseListRequest;

public class CollectionBrowserRequestParams extends BaseListRequest {
	public String cityId;
	public String masterRootCategoryId;
	public String visibleType;
	public String rootCategory;
}
