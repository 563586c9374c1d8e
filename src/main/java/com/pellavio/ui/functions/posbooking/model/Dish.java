package com.pellavio.ui.functions.posbooking.model;

import com.pellavio.common.model.Photo;

import java.io.Serializable;

/**
 * The dish of an ordered item.
 */
public class Dish implements Serializable {

    private String id;
    private String name;
    private Photo photo;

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

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
