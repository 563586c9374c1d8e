package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video of a review or a place, with its cover photo.
 */
public class Video implements IMedia {
    private static final long serialVersionUID = 1L;

    private String id;
    private String uRL;
    private String typeVideo;
    private Photo photo;
    private String title;
    private String reviewId;
    private String reviewType;
    private String date;
    private User user;
    private String views;
    private RestaurantInfo restaurantInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }

    public String getTypeVideo() {
        return typeVideo;
    }

    public void setTypeVideo(String typeVideo) {
        this.typeVideo = typeVideo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getReviewType() {
        return reviewType;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public RestaurantInfo getRestaurantInfo() {
        return restaurantInfo;
    }

    public void setRestaurantInfo(RestaurantInfo restaurantInfo) {
        this.restaurantInfo = restaurantInfo;
    }

    /**
     * The video's photos: its cover photo, the one the parsers set, else none.
     */
    public ArrayList<Photo> getPhotos() {
        ArrayList<Photo> photos = new ArrayList<Photo>();
        if (photo != null) {
            photos.add(photo);
        }
        return photos;
    }

    /**
     * The cover photo at the given width, else the video's own URL.
     */
    @Override
    public String getPath(int photoWidth) {
        return photo != null ? photo.getBestResourceURLForSize(photoWidth) : uRL;
    }

    @Override
    public MediaType getType() {
        return MediaType.VIDEO;
    }
}
