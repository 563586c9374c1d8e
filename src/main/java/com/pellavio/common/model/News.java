package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A news post of a place.
 */
public class News implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String avatar;
    private String name;
    private String newsDate;
    private String newsContent;
    private ArrayList<Photo> photos;

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }
}
