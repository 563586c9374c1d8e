package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A collection of photos: a collection (the browse tabs open a CollectionItem's detail) with its
 * photos and their counts.
 */
public class PhotoCollectionItem extends CollectionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int totalPhotoCount;
    private int resultPhotoCount;
    private String nextPhotoItemId;
    private List<Photo> photoList;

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

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
