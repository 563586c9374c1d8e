package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A street of a district, with its place count.
 */
public class Street implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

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

    public void setPlaceCount(int placeCount) {
        this.placeCount = placeCount;
    }

    private int placeCount;

    public int getPlaceCount() {
        return placeCount;
    }

    public void setPlaceCount(String placeCount) {
        try {
            this.placeCount = Integer.parseInt(placeCount);
        } catch (NumberFormatException e) {
            this.placeCount = 0;
        }
    }
}
