/*
 * Serializable bean for one coupon category, holding its id, name, photo and program count;
 * ListCategroryResponse sets each field as it parses a category element.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.common.model.Photo;

import java.io.Serializable;

public class Category implements Serializable {
    private String id;
    private String name;
    private Photo photo;
    /**
     * Parsed from the totalcount attribute of the category's programs element. It stays 0 when
     * that attribute is missing.
     */
    private int programTotalCount;

    public void setProgramTotalCount(int programTotalCount) {
        this.programTotalCount = programTotalCount;
    }

    public int getProgramTotalCount() {
        return programTotalCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String Name) {
        this.name = Name;
    }

    public String getId() {
        return id;
    }

    public void setId(String Id) {
        this.id = Id;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
