package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A dish of a place's menu.
 */
public class Dish implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private float rate;
    private String description;
    private String price;
    private String photo;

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

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public float getRate() {
        return rate;
    }

    /**
     * The address of the dish's photo; empty when it has none.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
