package com.pellavio.ui.functions.posbooking.model.menu;

import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.ecoupon.model.Price;

import java.io.Serializable;
import java.util.List;

/**
 * A dish of a point-of-sale menu. A top-level one is a menu group that holds its dishes; a dish
 * holds the options that may be chosen for it.
 */
public class DishGroup implements Serializable {

    private String id;
    private String type;
    private String color;
    private String name;
    private String description;
    private String status;
    private Photo photo;
    private Price price;
    private Price discountPrice;
    private OptionsGroup optionGroups;
    private List<DishGroup> dishGroupChildList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Price getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Price discountPrice) {
        this.discountPrice = discountPrice;
    }

    public OptionsGroup getOptionGroups() {
        return optionGroups;
    }

    public void setOptionGroups(OptionsGroup optionGroups) {
        this.optionGroups = optionGroups;
    }

    public List<DishGroup> getDishGroupChildList() {
        return dishGroupChildList;
    }

    public void setDishGroupChildList(List<DishGroup> dishGroupChildList) {
        this.dishGroupChildList = dishGroupChildList;
    }
}
