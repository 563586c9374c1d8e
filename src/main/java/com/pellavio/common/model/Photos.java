package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of photos with its paging numbers.
 */
public class Photos implements Serializable {
    private static final long serialVersionUID = 1L;

    private int totalCount;
    private int reslutCount;
    private int nextItemId;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setReslutCount(int reslutCount) {
        this.reslutCount = reslutCount;
    }

    public void setNextItemId(int nextItemId) {
        this.nextItemId = nextItemId;
    }

    private ArrayList<Photo> photos = new ArrayList<>();

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }
}
