package com.pellavio.ui.functions.post.model;

import com.pellavio.common.model.Dish;
import com.pellavio.common.utils.From;

import java.io.Serializable;

/**
 * A photo or video of a post being written: a file on the device, or one already uploaded (its
 * url is then a web address). Passed between screens as JSON.
 */
public class PhotoContent implements Serializable {

    private int id;
    private String photoId;
    private String userId;
    private String resId;
    private String url;
    private String videoURL;
    private String description;
    private int category = 4;
    private boolean isVideo;
    private String dishId;
    private String dishName;
    private float rate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * Takes the dish the photo is tagged with; a null dish clears the tag.
     */
    public void setTagDish(Dish dish) {
        if (dish != null) {
            this.dishId = dish.getId();
            this.dishName = dish.getName();
        } else {
            this.dishId = null;
            this.dishName = null;
        }
    }

    /**
     * An uploaded photo has a web address; anything else is a file on the device.
     */
    public From getImageFromType() {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return From.INTERNET;
        }
        return From.LOCAL;
    }

    public boolean isFromLocal() {
        return getImageFromType() == From.LOCAL;
    }
}
