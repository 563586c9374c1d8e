package com.pellavio.ui.functions.practicle;

import com.pellavio.common.model.Photo;

/**
 * An article a place published about itself (PR article): id, title, photo, short description
 * and the full description (HTML).
 */
public class PRArticle {
    String id;
    String title;
    Photo photo;
    String shortDecription;
    String decription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getShortDecription() {
        return shortDecription;
    }

    public void setShortDecription(String shortDecription) {
        this.shortDecription = shortDecription;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }
}
