package com.pellavio.common.model;

import java.io.Serializable;

/**
 * An award that a place has won.
 */
public class Award implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private Photo photo;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
