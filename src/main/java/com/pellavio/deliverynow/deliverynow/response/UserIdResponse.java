/*
 * Reads a user element from a parsed response into a UserId. The element's start creates the
 * object, its foodyId and nowId attributes fill it, and other callbacks go to the superclass.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.deliverynow.deliverynow.models.UserId;

public class UserIdResponse extends BaseListResponse {
    private UserId userId;

    @Override
    protected String getPrefixPath() {
        return "/response/User";
    }

    @Override public void onStartElement(String path, String name) {
        if (mapPath(getPrefixPath(), path)) {
            setUserId(new UserId());

        } else {
            super.onStartElement(path, name);
        }
    }

    @Override public void onAttribute(String path, String name, String value) {
        if (mapKey("/@foodyId", path)) {
            userId.setFoodyId(value);
        } else if (mapKey("/@nowId", path)) {
            userId.setNowId(value);
        } else {
            super.onAttribute(path, name, value);
        }
    }

    /**
     * Adds no end-element handling; every close is passed on unchanged.
     */
    @Override public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
    }

    /**
     * Null until the /response/User element starts; a second such element replaces the first.
     */
    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }
}
