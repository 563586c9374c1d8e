package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.utils.NumberParseUtils;

/**
 * The number of unread notifications of this device, from the totalCount attribute of the root.
 */
public class NotificationUnreadResponse extends FoodyBaseResponse {
    private int totalCount;

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onAttribute(String path, String localName, String value) {
        super.onAttribute(path, localName, value);
        if (mapKey("/@totalCount", path)) {
            totalCount = NumberParseUtils.newInstance().parseInt(value);
        }
    }
}
