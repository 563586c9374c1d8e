/*
 * Serializable holder for a photo post's user id, category and description, with plain setters and
 * getters. User id and description start as empty strings and category starts at 4.
 */
package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

public class PhotoPost implements Serializable {
    private String userId = "";
    private int category = 4;
    private String description = "";


    public void setDescription(String value) {
        description = value;
    }

    public String getDescription() {
        return description;
    }

    public void setUserId(String value) {
        userId = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setCategory(int value) {
        category = value;
    }

    public int getCategory() {
        return category;
    }

}
