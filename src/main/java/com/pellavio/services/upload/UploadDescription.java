package com.pellavio.services.upload;

import java.io.Serializable;

/**
 * What is sent along with an uploaded photo: its caption (title), the album it goes in, the dish
 * it shows with the dish's rating, and the kind of upload (a sticker type, for instance).
 */
public class UploadDescription implements Serializable {

    private int album;
    private String title;
    private String dishId;
    private String dishName;
    private float rate;
    private String uploadType;

    public UploadDescription(int album, String title, String dishId, String dishName, float rate) {
        this.album = album;
        this.title = title;
        this.dishId = dishId;
        this.dishName = dishName;
        this.rate = rate;
    }

    public UploadDescription(int album, String title, String dishId, String dishName, float rate, String uploadType) {
        this(album, title, dishId, dishName, rate);
        this.uploadType = uploadType;
    }

    public int getAlbum() {
        return album;
    }

    public String getTitle() {
        return title;
    }

    public String getDishId() {
        return dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public float getRate() {
        return rate;
    }

    public String getUploadType() {
        return uploadType;
    }
}
