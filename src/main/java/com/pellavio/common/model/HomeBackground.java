package com.pellavio.common.model;

import java.io.Serializable;

/**
 * The background of the home screen: a photo and a colour gradient.
 */
public class HomeBackground implements Serializable {
    private static final long serialVersionUID = 1L;

    private String startColor;
    private String endColor;
    private Photo photo;

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
