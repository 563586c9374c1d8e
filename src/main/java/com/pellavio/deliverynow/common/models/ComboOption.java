package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A combo price of a dish: it applies to a set of the dish's options (their ids, as the server
 * sends them in one comma-separated text, or "all") and/or to a set of attributes.
 */
public class ComboOption implements Serializable {

    public static final String MATCH_ALL = "all";

    private String id;
    private String orderDishOptions;
    private Attributes attributes;
    private Cost cost;

    public ComboOption() {
    }

    public ComboOption(ComboOption copy) {
        this.id = copy.id;
        this.orderDishOptions = copy.orderDishOptions;
        this.attributes = copy.attributes != null ? new Attributes(copy.attributes) : null;
        this.cost = copy.cost;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The ids of the dish options the combo covers.
     */
    public ArrayList<String> getOrderDishOptions() {
        ArrayList<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(orderDishOptions) && !isMatchAllDishOptions()) {
            for (String optionId : orderDishOptions.split(",")) {
                if (!TextUtils.isEmpty(optionId.trim())) {
                    ids.add(optionId.trim());
                }
            }
        }
        return ids;
    }

    public void setOrderDishOptions(String orderDishOptions) {
        this.orderDishOptions = orderDishOptions;
    }

    public boolean isMatchAllDishOptions() {
        return orderDishOptions != null && MATCH_ALL.equalsIgnoreCase(orderDishOptions.trim());
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public Cost getCost() {
        return cost;
    }

    public void setCost(Cost cost) {
        this.cost = cost;
    }

    public float getPrice() {
        return cost != null ? cost.getCost() : 0;
    }

    /**
     * True when every attribute of the combo is picked.
     */
    public boolean isMatchAllAttribute() {
        if (attributes == null || attributes.isEmpty()) {
            return false;
        }
        for (Attribute attribute : attributes.getAttributes()) {
            if (attribute.getCount() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The combo price once for each listed dish option, for each ordered unit.
     */
    public float getPriceOfAllDishOptions(int numberOrder) {
        return numberOrder * getPrice() * getOrderDishOptions().size();
    }

    /**
     * The picked attributes at their own prices, for each ordered unit.
     */
    public float getPriceOfAllAttributes(int numberOrder) {
        float price = 0;
        if (attributes != null && !attributes.isEmpty()) {
            for (Attribute attribute : attributes.getAttributes()) {
                price += attribute.getCount() * attribute.getPrice();
            }
        }
        return numberOrder * price;
    }

    public boolean hasOptionSelected() {
        return attributes != null && attributes.hasAttributeSelected();
    }

    public boolean checkOptionChange(ComboOption copyOption) {
        return copyOption == null || attributes == null || attributes.checkAttributesChange(copyOption.getAttributes());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ComboOption that = (ComboOption) o;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (orderDishOptions != null ? !orderDishOptions.equals(that.orderDishOptions) : that.orderDishOptions != null) return false;
        return attributes != null ? attributes.equals(that.attributes) : that.attributes == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (orderDishOptions != null ? orderDishOptions.hashCode() : 0);
        result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
        return result;
    }
}
