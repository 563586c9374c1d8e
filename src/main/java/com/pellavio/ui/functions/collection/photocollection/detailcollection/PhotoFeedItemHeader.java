package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;

/**
 * The header row of a photo collection: its name, its counts line and its description. It stands
 * in the list of photos, so it is a PhotoFeedItem itself.
 */
public class PhotoFeedItemHeader extends PhotoFeedItem {

    private String nameInfoHeader;
    private String userInfoHeader;
    private String descInfoHeader;

    public String getNameInfoHeader() {
        return nameInfoHeader;
    }

    public void setNameInfoHeader(String nameInfoHeader) {
        this.nameInfoHeader = nameInfoHeader;
    }

    public String getUserInfoHeader() {
        return userInfoHeader;
    }

    public void setUserInfoHeader(String userInfoHeader) {
        this.userInfoHeader = userInfoHeader;
    }

    public String getDescInfoHeader() {
        return descInfoHeader;
    }

    public void setDescInfoHeader(String descInfoHeader) {
        this.descInfoHeader = descInfoHeader;
    }
}
