package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A collection that a place or photo can be saved to.
 */
public class ListSaveToCollection implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String storage;
    private int totalCount;
    private int resultCount;
    private String nextItemId;
    private int resTotalCount;
    private int subTotalCount;
    private int commentTotalCount;
    private int commentResultCount;
    private String commentNextItemId;
    private int likeTotalCount;
    private int likeResultCount;
    private String name;
    private String description;
    private String type;
    private Photo photo;
    private User user;
    private String createdDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    public void setResTotalCount(int resTotalCount) {
        this.resTotalCount = resTotalCount;
    }

    public void setSubTotalCount(int subTotalCount) {
        this.subTotalCount = subTotalCount;
    }

    public void setCommentTotalCount(int commentTotalCount) {
        this.commentTotalCount = commentTotalCount;
    }

    public void setCommentResultCount(int commentResultCount) {
        this.commentResultCount = commentResultCount;
    }

    public void setCommentNextItemId(String commentNextItemId) {
        this.commentNextItemId = commentNextItemId;
    }

    public void setLikeTotalCount(int likeTotalCount) {
        this.likeTotalCount = likeTotalCount;
    }

    public void setLikeResultCount(int likeResultCount) {
        this.likeResultCount = likeResultCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
