package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A professional photo of a place's page.
 */
public class MicrositeProfessionalPhotos implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String totalLike;
    private String totalComment;
    private String title;
    private String date;
    private User user = new User();
    private boolean userLike;
    private List<ImageResource> photos;

    public void setId(String id) {
        this.id = id;
    }

    public void setTotalLike(String totalLike) {
        this.totalLike = totalLike;
    }

    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public List<ImageResource> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ImageResource> photos) {
        this.photos = photos;
    }
}
