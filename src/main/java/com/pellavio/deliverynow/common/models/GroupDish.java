package com.pellavio.deliverynow.common.models;

import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

/**
 * A named group of ordered dishes shown as one list item.
 */
public class GroupDish extends ItemViewType {

    private String id;
    private String name;
    private int totalDishCount;
    private ArrayList<OrderDish> orderDishes;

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

    public int getTotalDishCount() {
        return totalDishCount;
    }

    public void setTotalDishCount(int totalDishCount) {
        this.totalDishCount = totalDishCount;
    }

    public ArrayList<OrderDish> getOrderDishes() {
        return orderDishes;
    }

    public void setOrderDishes(ArrayList<OrderDish> orderDishes) {
        this.orderDishes = orderDishes;
    }

    /**
     * Counts entries, not units: a dish with quantity 3 adds 1. Dishes with options are left out.
     */
    public int getTotalOrderedDish(){
        int totalOrderedDishes = 0;
        if (getOrderDishes() != null && !getOrderDishes().isEmpty()){
            for (OrderDish orderDish : getOrderDishes()){
                // just count when dish was don't using option or number of select option is zero
                if (orderDish.getQuantity() > 0 && !orderDish.hasOptions()) {
                    totalOrderedDishes++;
                }
            }
        }
        return totalOrderedDishes;
    }

    /**
     * this function just use for dish, the quantity option not using to calc
     *
     * @return total price dish
     */
    public float getTotalPrice() {
        // Dishes with options are skipped even though getTotalPriceWithOptions is called, so
        // option-priced dishes never reach this sum.
        float totalPrice = 0;
        if (getOrderDishes() != null && !getOrderDishes().isEmpty()) {
            for (OrderDish orderDish : getOrderDishes()) {
                // just count when dish was don't using option or number of select option is zero
                if (orderDish.getQuantity() > 0 && !orderDish.hasOptions()) {
                    totalPrice += orderDish.getTotalPriceWithOptions();
                }
            }
        }
        return totalPrice;
    }

    /**
     * this function just use for get dish, don't get option or don't get dish has option selected
     * @return ordered dishes with quantity and without options
     */
    public ArrayList<OrderDish> getOrderedDishesHasQuantityNonOption(){
        // Returns a new list, but its elements are the same objects held by the group.
        ArrayList<OrderDish> orderDishes = new ArrayList<>();
        if (getOrderDishes() != null && !getOrderDishes().isEmpty()) {
            for (OrderDish orderDish : getOrderDishes()) {
                // just add when quantity of dish > 0 and dish don't using option or number of options selected is zero
                if (orderDish.getQuantity() > 0 && !orderDish.hasOptions()) {
                    orderDishes.add(orderDish);
                }
            }
        }
        return orderDishes;
    }

    /**
     * @param dish
     * @return a copy of the ordered dish with the same id, or null
     */
    public OrderDish getOrderDish(DishDelivery dish) {
        if (dish != null && !ValidUtil.isListEmpty(orderDishes)) {
            for (OrderDish orderDish : orderDishes) {
                // Throws if an ordered dish has a null id. Only the first match is returned.
                if (orderDish.getId().equals(dish.getId())) {
                    // A copy is returned, so changes to it do not touch the group until stored
                    // back.
                    return new OrderDish(orderDish);
                }
            }
        }
        return null;
    }

}
