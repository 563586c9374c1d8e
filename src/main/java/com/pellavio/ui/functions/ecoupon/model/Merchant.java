/*
 * Serializable bean describing a merchant: name, id, address, photo, program count, category id,
 * branches and map coordinates. Each value is stored as set and returned unchanged.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.common.model.Photo;

import java.io.Serializable;

public class Merchant implements Serializable {

    private String name;
    private String id;
    private String addr;
    private Photo photo;
    /**
     * Stored as given; nothing here ties it to the number of programs actually loaded.
     */
    private int totalProgramCount;
    private String CategoryId;
    private Branches branches;
    /**
     * Latitude and longitude start at -1 rather than 0 and keep that value until setLat or setLng
     * is called. A merchant whose coordinates were never set therefore reports -1, not 0.
     */
    private double lat = -1d;
    private double lng = -1d;

    public String getName() {
        return name;
    }

    public void setName(String Name) {
        this.name = Name;
    }

    public Branches getBranches() {
        return branches;
    }

    public void setBranches(Branches Branches) {
        this.branches = Branches;
    }

    public String getId() {
        return id;
    }

    public void setId(String Id) {
        this.id = Id;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String Addr) {
        this.addr = Addr;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public int getTotalProgramCount() {
        return totalProgramCount;
    }

    public void setTotalProgramCount(int totalProgramCount) {
        this.totalProgramCount = totalProgramCount;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLng() {
        return lng;
    }
}
