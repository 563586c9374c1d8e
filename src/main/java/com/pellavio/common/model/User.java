package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String displayName;
    private String status;
    private Photo photo;
    private int reviewCount;
    private String userName;
    private int listCount;
    private int photoCount;
    private int followerCount;
    private int relationShip;
    private boolean following;
    private boolean hasFBFriend;
    private String displayContact;
    private String firstName;
    private String phone;
    private List<ReviewCity> reviewCity;
    private List<ReviewCity> listCheckinCities;
    private List<ReviewCity> uploadCities;
    private String name;
    private String url;
    private Photo coverPhoto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setRelationShip(int relationShip) {
        this.relationShip = relationShip;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isHasFBFriend() {
        return hasFBFriend;
    }

    public void setHasFBFriend(boolean hasFBFriend) {
        this.hasFBFriend = hasFBFriend;
    }

    public void setDisplayContact(String displayContact) {
        this.displayContact = displayContact;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<ReviewCity> getReviewCity() {
        return reviewCity;
    }

    public List<ReviewCity> getListCheckinCities() {
        return listCheckinCities;
    }

    public List<ReviewCity> getUploadCities() {
        return uploadCities;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Photo getCoverPhoto() {
        return coverPhoto;
    }

    /**
     * The avatar URL of the user at the given width, or null without a user or photo.
     */
    public static String getAvatarUrl(User user, int size) {
        if (user == null || user.getPhoto() == null) {
            return null;
        }
        return user.getPhoto().getBestResourceURLForSize(size);
    }
}
