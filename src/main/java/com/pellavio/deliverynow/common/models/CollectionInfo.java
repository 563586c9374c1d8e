package com.pellavio.deliverynow.common.models;

import com.pellavio.common.model.Photo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A collection of delivery places: name, cover photo, item count and its places.
 */
public class CollectionInfo implements Serializable {

    private String id;
    private String name;
    private Photo photo;
    private String itemCounter;
    private ArrayList<ResDelivery> items;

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

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getItemCounter() {
        return itemCounter;
    }

    public void setItemCounter(String itemCounter) {
        this.itemCounter = itemCounter;
    }

    public ArrayList<ResDelivery> getItems() {
        return items;
    }

    public void setItems(ArrayList<ResDelivery> items) {
        this.items = items;
    }
}
