package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import com.pellavio.common.model.Photo;

/**
 * One thing that the user saved: a place, photo, collection, photo collection or blog, with the
 * collection it was saved into.
 */
public class SavedAction {

    private String type;
    private String date;
    private String userId;
    private String userName;
    private String obId;
    private String obName;
    private String obAddress;
    private Photo photo;
    private String collectionSavedId;
    private String collectionSavedName;
    private int totalSavedCollection;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getObId() {
        return obId;
    }

    public void setObId(String obId) {
        this.obId = obId;
    }

    public String getObName() {
        return obName;
    }

    public void setObName(String obName) {
        this.obName = obName;
    }

    public String getObAddress() {
        return obAddress;
    }

    public void setObAddress(String obAddress) {
        this.obAddress = obAddress;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getCollectionSavedId() {
        return collectionSavedId;
    }

    public void setCollectionSavedId(String collectionSavedId) {
        this.collectionSavedId = collectionSavedId;
    }

    public String getCollectionSavedName() {
        return collectionSavedName;
    }

    public void setCollectionSavedName(String collectionSavedName) {
        this.collectionSavedName = collectionSavedName;
    }

    public int getTotalSavedCollection() {
        return totalSavedCollection;
    }

    public void setTotalSavedCollection(int totalSavedCollection) {
        this.totalSavedCollection = totalSavedCollection;
    }

    public boolean isPlace() {
        return "place".equalsIgnoreCase(type);
    }

    public boolean isPhoto() {
        return "photo".equalsIgnoreCase(type);
    }

    public boolean isCollection() {
        return "collection".equalsIgnoreCase(type);
    }

    public boolean isPhotocollection() {
        return "photocollection".equalsIgnoreCase(type);
    }

    public boolean isBlog() {
        return "blog".equalsIgnoreCase(type);
    }
}
