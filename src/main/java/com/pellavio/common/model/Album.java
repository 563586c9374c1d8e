package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A photo album of a place, with its photos and the paging numbers of its listing.
 */
public class Album implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String cat;
    private String name;
    private int totalCount;
    private int resultCount;
    private String nextItemId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setName(String name) {
        this.name = name;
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

    private ArrayList<Photo> photos = new ArrayList<>();

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void add(Photo photo) {
        photos.add(photo);
    }
}
