package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a user did at a place (review, check-in or photo upload): who, where, when, the content,
 * the photos and the like, comment and view counts.
 */
public class UserAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private User user;
    private Restaurant restaurant;
    private String resId;
    private String date;
    private String content;
    private String url;
    private String origin;
    private ArrayList<Photo> photos;
    private int photoCount;
    private int likeCount;
    private int commentCount;
    private int viewCount;
    private boolean userLike;
    private boolean lockedComment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    /**
     * The id of the place the action was made at: the one set, else the one of its place.
     */
    public String getResId() {
        if (resId == null && restaurant != null) {
            return restaurant.getId();
        }
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Adds a further page of photos after the ones already held.
     */
    public void addPhotos(ArrayList<Photo> morePhotos) {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        if (morePhotos != null) {
            photos.addAll(morePhotos);
        }
    }

    /**
     * The first photo of the action, or null when it has none.
     */
    public Photo getPhoto() {
        return photos != null && !photos.isEmpty() ? photos.get(0) : null;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public boolean isLockedComment() {
        return lockedComment;
    }

    public void setLockComment(boolean lockedComment) {
        this.lockedComment = lockedComment;
    }

    /**
     * Takes the server's "true"/"false" text.
     */
    public void setLockComment(String lockedComment) {
        this.lockedComment = Boolean.parseBoolean(lockedComment);
    }
}
