package com.pellavio.deliverynow.deliverynow.funtions.prefermerchant;

import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.CollectionBrowserRequestParams;

/**
 * Request parameters for the preferred merchants list: the same city, category, visibility and
 * paging parameters as the collection list.
 */
public class PreferMerchantBrowserRequestParams extends CollectionBrowserRequestParams {
}
