/*
 * Builds the delivery deals URL from a city, a category, a page size and optional paging and
 * category filters, then sends it as a signed GET through OkHttpDispatcher, which hands a filled
 * DeliveryDealResponse to the callback on the main thread.
 */
package com.pellavio.deliverynow.common.manager.okhttpmanager;

import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;

public class OkHttpCloudService {
    public static void getDeliveryDeals(final String city,String category,int requestCount, String nextItemId, String rootCategoryFilter, String masterRootFilter, OnAsyncTaskCallBack<DeliveryDealResponse> callBack) {
        // City and category are placed in the query string exactly as given, without URL encoding;
        // requestCount is written as a decimal number by %d.
        String url = String.format("%s/delivery/delivery_deal?city=%s&type=%s&requestCount=%d", AppConfigs.getApiDeliveryNowUrl(), city, category , requestCount);

        // Each optional parameter is appended only when it is non-empty, so null or "" leaves it
        // out of both the URL and the signed string.
        if (!TextUtils.isEmpty(nextItemId)) {
            url += "&nextItemId=" + nextItemId;
        }

        if (!TextUtils.isEmpty(rootCategoryFilter)) {
            url += "&RootCategory=" + rootCategoryFilter;
        }

        if (!TextUtils.isEmpty(masterRootFilter)) {
            url += "&MasterRoot=" + masterRootFilter;
        }

        OkHttpRequest request = OkHttpRequest.newInstance();
        // The same URL string goes to the signing step and to url(), because the access token is
        // computed over that exact text.
        request.buildRequestSecurity(url)
                .url(url)
                .get();
        DeliveryDealResponse response = new DeliveryDealResponse();
        OkHttpDispatcher.newInstance().dispatch(request, response, callBack);
    }

}
