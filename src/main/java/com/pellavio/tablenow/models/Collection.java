package com.pellavio.tablenow.models;

import com.pellavio.common.model.Photo;

import java.io.Serializable;
import java.util.List;

/**
 * A collection of places that take bookings, with its cover photo and the places in it.
 */
public class Collection implements Serializable {

    private String id;
    private String name;
    private String url;
    private String description;
    private Photo photo;
    private int totalCountRes;
    private List<TableReservation> resBookingList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public int getTotalCountRes() {
        return totalCountRes;
    }

    public void setTotalCountRes(int totalCountRes) {
        this.totalCountRes = totalCountRes;
    }

    public List<TableReservation> getResBookingList() {
        return resBookingList;
    }

    public void setResBookingList(List<TableReservation> resBookingList) {
        this.resBookingList = resBookingList;
    }
}
