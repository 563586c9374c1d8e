package com.pellavio.deliverynow.common.models;

import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

/**
 * A shipper who can carry a merchant's orders; the default one stands for the delivery center.
 */
public class Shipper extends ItemViewType {

    private String id;
    private String name;
    private Photo photo;
    private boolean selected;

    /**
     * The delivery center, with no id, picked until the user chooses a shipper of their own.
     */
    public static Shipper shipperDefault(String name) {
        Shipper shipper = new Shipper();
        shipper.setName(name);
        shipper.setSelected(true);
        return shipper;
    }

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
