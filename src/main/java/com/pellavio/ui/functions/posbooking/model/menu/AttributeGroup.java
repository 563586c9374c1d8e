package com.pellavio.ui.functions.posbooking.model.menu;

import com.pellavio.ui.functions.ecoupon.model.Price;

import java.io.Serializable;

/**
 * A topping that can be chosen in an option of a dish, with its price and how many of it may be
 * chosen.
 */
public class AttributeGroup implements Serializable {

    private String id;
    private String name;
    private boolean isDefault;
    private int max;
    private Price price;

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

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setMax(String max) {
        this.max = parseInt(max);
    }

    /**
     * Reads a whole number sent by the server as text; anything else counts as 0.
     */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
