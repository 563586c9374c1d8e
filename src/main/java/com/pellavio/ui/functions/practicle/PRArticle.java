package com.pellavio.ui.functions.practicle;

import com.pellavio.common.model.Photo;

/**
 * A restaurant's PR article as parsed from the articles response: id, title, short and full
 * description (HTML) and its photo.
 */
public class PRArticle {
    String id;
    String title;
    String shortDecription;
    String decription;
    Photo photo;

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

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
