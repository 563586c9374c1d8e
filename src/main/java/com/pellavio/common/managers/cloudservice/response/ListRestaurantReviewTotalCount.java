/*
 * Parses only the root totalcount attribute of a review-list response, for callers that need the
 * count without building review objects.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class ListRestaurantReviewTotalCount extends CloudResponse {
    private int totalCount;
    private int resultCount;
    private String nextItemId;

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onAttribute(String mNameSpace, String mAttributeName, String mAttributeValue) {
        super.onAttribute(mNameSpace, mAttributeName, mAttributeValue);
        if ("/response/@totalcount".equalsIgnoreCase(mNameSpace)) {
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric count; the
            // path match ignores case.
            totalCount = Integer.parseInt(mAttributeValue);
        }
    }
}
