/*
 * An ordered dish: a DishDelivery plus the order line id, a per-unit order cost and a highlight
 * flag. Equality is keyed on the order line id together with the parent's equality.
 */
package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

public class OrderDish extends DishDelivery implements Serializable {

    private String orderDishId;
    // whether this dish is highlighted
    private boolean highLight;
    private Cost orderCost;

    public OrderDish(){
    }

    /**
     * Copy constructor. The Cost object is shared with the source, not copied, and highLight is
     * left false.
     */
    public OrderDish(OrderDish orderDish) {
        super(orderDish);
        this.orderCost = orderDish.getOrderCost();
        this.orderDishId = orderDish.getOrderDishId();
    }

    public String getOrderDishId() {
        return orderDishId;
    }

    public void setOrderDishId(String orderDishId) {
        this.orderDishId = orderDishId;
    }

    public Cost getOrderCost() {
        return orderCost;
    }

    public void setOrderCost(Cost orderCost) {
        this.orderCost = orderCost;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    /**
     * Reports a change when there is nothing to compare: no copy, or no own options. Otherwise it
     * defers to the option set's own comparison.
     */
    public boolean checkOptionsChange(OrderDish copyOrderDish){
        return copyOrderDish == null || getOrderDishOptions() == null
                || getOrderDishOptions().checkOptionsChange(copyOrderDish.getOrderDishOptions());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderDish orderDish = (OrderDish) o;

        // Equal only when the order line ids match and DishDelivery.equals also agrees. Two null
        // ids count as a match.
        return !(orderDishId != null ? !orderDishId.equals(orderDish.orderDishId) : orderDish.orderDishId != null) && super.equals(o);

    }

    @Override
    public int hashCode() {
        // Uses only orderDishId, which any two equal instances share, so it stays consistent with
        // equals.
        return orderDishId != null ? orderDishId.hashCode() : 0;
    }

    /**
     * Quantity times the per-unit order cost, or 0 when there is no cost. For example, 3 units at
     * 25000 give 75000.
     */
    public float getTotalPrice(){
        float price = getOrderCost() != null ? getOrderCost().getCost() : 0;
        return getQuantity()*price;
    }
}
