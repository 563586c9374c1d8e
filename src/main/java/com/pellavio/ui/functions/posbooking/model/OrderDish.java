package com.pellavio.ui.functions.posbooking.model;

import com.pellavio.ui.functions.ecoupon.model.Price;

import java.io.Serializable;

/**
 * An ordered item: the dish, the options chosen for it, how many, its price and its state.
 */
public class OrderDish implements Serializable {

    private String id;
    private Dish dish;
    private Options options;
    private int quantity;
    private Price price;
    private Price priceDiscount;
    private String note;
    private String orderTime;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Dish getDish() {
        return dish;
    }

    public void setDish(Dish dish) {
        this.dish = dish;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Price getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(Price priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setQuantity(String quantity) {
        this.quantity = parseInt(quantity);
    }

    /**
     * Adds an option group to this item.
     */
    public void addOption(Option option) {
        if (options == null) {
            options = new Options();
        }
        options.add(option);
    }

    /**
     * A copy with its own option list, so that changing the copy's options or quantity leaves this
     * item as it is.
     */
    public OrderDish cloneThis() {
        OrderDish clone = new OrderDish();
        clone.id = id;
        clone.dish = dish;
        clone.quantity = quantity;
        clone.price = price;
        clone.priceDiscount = priceDiscount;
        clone.note = note;
        clone.orderTime = orderTime;
        clone.status = status;
        if (options != null) {
            clone.options = new Options();
            for (Option option : options) {
                Option optionClone = new Option();
                optionClone.setId(option.getId());
                optionClone.setName(option.getName());
                if (option.getAttributes() != null) {
                    Attributes attributes = new Attributes();
                    attributes.addAll(option.getAttributes());
                    optionClone.setAttributes(attributes);
                }
                clone.options.add(optionClone);
            }
        }
        return clone;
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
