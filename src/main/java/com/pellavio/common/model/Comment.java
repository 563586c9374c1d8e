package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A comment on a review, photo or collection.
 */
public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private int likeCount;
    private String fromOrigin;
    private User user;
    private String date;
    private String text;
    private boolean liked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getFromOrigin() {
        return fromOrigin;
    }

    public void setFromOrigin(String fromOrigin) {
        this.fromOrigin = fromOrigin;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
