package com.pellavio.common.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import java.io.Serializable;
import java.util.List;

/**
 * A collection of photos.
 */
public class PhotoCollectionItem extends BaseRvViewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String storage;
    private String totalChildItem;
    private int likeCount;
    private int commentCount;
    private int subscribeCount;
    private int userSaved;
    private int totalView;
    private boolean ads;
    private int totalPhotoCount;
    private int resultPhotoCount;
    private String nextPhotoItemId;
    private User user;
    private String name;
    private String description;
    private boolean include;
    private Photo photo;
    private String createDate;
    private String type;
    private boolean userLike;
    private boolean subscribed;
    private List<Photo> photoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setTotalChildItem(String totalChildItem) {
        this.totalChildItem = totalChildItem;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public int getUserSaved() {
        return userSaved;
    }

    public void setUserSaved(int userSaved) {
        this.userSaved = userSaved;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public int getTotalPhotoCount() {
        return totalPhotoCount;
    }

    public void setTotalPhotoCount(int totalPhotoCount) {
        this.totalPhotoCount = totalPhotoCount;
    }

    public void setResultPhotoCount(int resultPhotoCount) {
        this.resultPhotoCount = resultPhotoCount;
    }

    public void setNextPhotoItemId(String nextPhotoItemId) {
        this.nextPhotoItemId = nextPhotoItemId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInclude(boolean include) {
        this.include = include;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
