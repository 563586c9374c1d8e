/*
 * Holds one group of dish options for an order, with min, max and nTop numbers, and compares such
 * groups. The copy constructor deep-copies each option through OrderDishOption's own copy
 * constructor, so edits to the copy's options do not reach the source list. isEmpty treats a null
 * list like an empty one, and hasOptionsSelected and checkOptionsChange build on it while
 * delegating per-option checks to OrderDishOption. equals and hashCode cover all four fields, so
 * groups are equal only when bounds, nTop and the option lists match in order.
 */
package com.pellavio.deliverynow.common.models;

import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class OrderDishOptions implements Serializable {
    private int min;
    private int max;
    private Integer nTop;

    private ArrayList<OrderDishOption> orderDishOptions;

    public OrderDishOptions(){
        orderDishOptions = new ArrayList<>();
    }

    /**
     * A null source leaves min and max at 0, nTop null and an empty list.
     */
    public OrderDishOptions(OrderDishOptions orderDishOptionsGroup) {
        this();
        if (orderDishOptionsGroup == null) return;

        setMin(orderDishOptionsGroup.getMin());
        setMax(orderDishOptionsGroup.getMax());
        setNTop(orderDishOptionsGroup.getNTop());

        if (orderDishOptionsGroup.getOrderDishOptions() != null && !orderDishOptionsGroup.getOrderDishOptions().isEmpty()){
            for (OrderDishOption option : orderDishOptionsGroup.getOrderDishOptions()){
                orderDishOptions.add(new OrderDishOption(option));
            }
        }
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public Integer getNTop() {
        return nTop;
    }

    public void setNTop(Integer nTop) {
        this.nTop = nTop;
    }

    public ArrayList<OrderDishOption> getOrderDishOptions() {
        return orderDishOptions;
    }

    public void setOrderDishOptions(ArrayList<OrderDishOption> orderDishOptions) {
        this.orderDishOptions = orderDishOptions;
    }

    public void addOrderOption(OrderDishOption option){
        orderDishOptions.add(option);
    }

    public boolean isEmpty(){
        return orderDishOptions == null || orderDishOptions.isEmpty();
    }

    /**
     * Stops at the first option whose hasOptionSelected is true; a null or empty list gives false.
     */
    public boolean hasOptionsSelected(){
        if (!isEmpty()){
            for (OrderDishOption option : orderDishOptions){
                if (option.hasOptionSelected()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when copy is null or this group has no options, and false when copy has no
     * options. Otherwise it returns true only if some pair with equal ids reports a change through
     * checkOptionChange. Options whose id appears in only one list do not affect the result.
     */
    public boolean checkOptionsChange(OrderDishOptions copy){
        if (copy == null) return true;

        if (copy.isEmpty()) return false;

        if (ValidUtil.isListEmpty(getOrderDishOptions())) return true;

        for (OrderDishOption copyOption : copy.getOrderDishOptions()) {
            for (OrderDishOption current : getOrderDishOptions()){
                if (copyOption.getId().equals(current.getId())) {
                     if (current.checkOptionChange(copyOption)) return true;
                }
            }
        }

        return false;
    }

    /**
     * An nTop of null, 0 or a negative number counts as no rule; 2 gives true.
     */
    public boolean hasRuleNTopOfDish(){
        return getNTop() != null && getNTop() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderDishOptions that = (OrderDishOptions) o;

        if (min != that.min) return false;
        if (max != that.max) return false;
        if (nTop != null ? !nTop.equals(that.nTop) : that.nTop != null) return false;
        return orderDishOptions != null ? orderDishOptions.equals(that.orderDishOptions) : that.orderDishOptions == null;
    }

    @Override
    public int hashCode() {
        int result = min;
        result = 31 * result + max;
        // Unboxes nTop for the hash and uses 0 for null, matching the null-aware check in equals.
        result = 31 * result + (nTop != null ? nTop : 0);
        result = 31 * result + (orderDishOptions != null ? orderDishOptions.hashCode() : 0);
        return result;
    }
}
