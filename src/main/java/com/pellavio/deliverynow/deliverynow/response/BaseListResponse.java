/*
 * Base for paged list responses. It reads the result count, total count and next item id from
 * attributes on the root response element and returns them through getters declared by the parent.
 * All other attributes pass to DNBaseResponse.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.utils.NumberParseUtils;

public abstract class BaseListResponse extends DNBaseResponse {
    protected int resultCount;
    protected int totalCount;
    protected String nextItemId;

    @Override
    public void onAttribute(String uri, String name, String value) {
        // These three attributes are matched before super is called, so the base parser never
        // receives them. A count whose attribute never arrives stays 0.
        if (mapPath("/response/@resultCount", uri))
            resultCount = NumberParseUtils.newInstance().parseInt(value);
        else if (mapPath("/response/@totalCount", uri))
            totalCount = NumberParseUtils.newInstance().parseInt(value);
        else if (mapPath("/response/@nextItemId", uri))
            nextItemId = value;
        else
            super.onAttribute(uri, name, value);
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
    public String getNextItemId() {
        return nextItemId;
    }
}
