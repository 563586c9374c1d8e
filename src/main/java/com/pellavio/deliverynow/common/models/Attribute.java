package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * One choice inside a dish option (e.g. a size or a topping) and how many of it are picked.
 */
public class Attribute implements Serializable {

    private String id;
    private String name;
    private Cost cost;
    private Cost nTopPrice;
    private int count;
    private int max;
    private boolean isDefault;
    private boolean notInCombo;
    private Integer topOrder;
    private int weight;

    public Attribute() {
    }

    public Attribute(Attribute attribute) {
        this.id = attribute.id;
        this.name = attribute.name;
        this.cost = attribute.cost;
        this.nTopPrice = attribute.nTopPrice;
        this.count = attribute.count;
        this.max = attribute.max;
        this.isDefault = attribute.isDefault;
        this.notInCombo = attribute.notInCombo;
        this.topOrder = attribute.topOrder;
        this.weight = attribute.weight;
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

    public Cost getCost() {
        return cost;
    }

    public void setCost(Cost cost) {
        this.cost = cost;
    }

    public Cost getNTopPrice() {
        return nTopPrice;
    }

    public void setNTopPrice(Cost nTopPrice) {
        this.nTopPrice = nTopPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isNotInCombo() {
        return notInCombo;
    }

    public void setNotInCombo(boolean notInCombo) {
        this.notInCombo = notInCombo;
    }

    public Integer getTopOrder() {
        return topOrder;
    }

    public void setTopOrder(Integer topOrder) {
        this.topOrder = topOrder;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Price of one picked unit; 0 without a cost.
     */
    public float getPrice() {
        return cost != null ? cost.getCost() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attribute that = (Attribute) o;
        if (count != that.count) return false;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + count;
        return result;
    }
}
