package com.pellavio.ui.functions.userprofile.fragment.collection.model;

import java.io.Serializable;

/**
 * A collection that a place or photo was saved into, and when.
 */
public class SavedList implements Serializable {

    private String id;
    private String name;
    private String type;
    private String savedTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSavedTime() {
        return savedTime;
    }

    public void setSavedTime(String savedTime) {
        this.savedTime = savedTime;
    }
}
