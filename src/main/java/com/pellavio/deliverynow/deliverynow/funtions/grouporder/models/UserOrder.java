/*
 * Holds one group-order member's identity, status and cart, and derives totals from it. Amounts
 * prefer server-supplied figures in UserOrderItems and fall back to summing each dish's cost times
 * quantity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.models;

import com.annimon.stream.DoubleStream;
import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class UserOrder implements Serializable {

    private String id;
    private String name;
    private Photo avatar;
    private String status;
    private UserOrderItems userOrderItems;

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

    public Photo getAvatar() {
        return avatar;
    }

    public void setAvatar(Photo avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserOrderItems getUserOrderItems() {
        return userOrderItems;
    }

    public void setUserOrderItems(UserOrderItems userOrderItems) {
        this.userOrderItems = userOrderItems;
    }

    /**
     * Returns null rather than an empty list when userOrderItems is unset, so callers must check
     * for null.
     */
    public ArrayList<OrderDish> getOrderDishes() {
        return userOrderItems != null ? userOrderItems.getOrderDishes() : null;
    }

    /**
     * Case-insensitive; a null status gives false.
     */
    public boolean isStatusDone() {
        return "done".equalsIgnoreCase(getStatus());
    }

    public boolean isStatusPending() {
        return "pending".equalsIgnoreCase(getStatus());
    }

    /**
     * Uses the server totals only when both amount and discount are present, so amount 100 and
     * discount 20 give 80; if either is missing it returns the undiscounted local sum from
     * getTotalPrice.
     */
    public float getTotalPriceHadDiscount(){
        return userOrderItems.getTotalAmount()!=null && userOrderItems.getTotalDiscount()!=null ? (float)(userOrderItems.getTotalAmount().getCost()-userOrderItems.getTotalDiscount().getCost()):(float)getTotalPrice();
    }

    // the total price need to pay
    public float getMustPayAmount(){
        // A server mustPayAmount takes priority; without it the value falls back to
        // getTotalPriceHadDiscount.
        return userOrderItems.getMustPayAmount() != null ? (float)userOrderItems.getMustPayAmount().getCost() : getTotalPriceHadDiscount();
    }

    public double getTotalPrice() {
        double totalPrice = 0f;
        ArrayList<OrderDish> listOrderDish = getOrderDishes();
        if (!ValidUtil.isListEmpty(listOrderDish)) {
            // Dishes without an order cost are skipped; cost 30 with quantity 2 plus cost 15 with
            // quantity 1 gives 75.
            totalPrice = Stream.of(listOrderDish)
                    .filter(value -> value.getOrderCost() != null)
                    .map(orderDish -> orderDish.getOrderCost().getCost() * orderDish.getQuantity())
                    .flatMapToDouble(value -> DoubleStream.of(value))
                    .sum();
        }

        return totalPrice;
    }

    public int getTotalItem() {
        int totalItem = 0;
        ArrayList<OrderDish> listOrderDish = getOrderDishes();
        if (!ValidUtil.isListEmpty(listOrderDish)) {
            // Counts quantities, not lines, with the same order-cost filter as getTotalPrice so
            // both totals cover the same dishes: quantities 2 and 1 give 3.
            totalItem =Stream.of(listOrderDish)
                    .filter(value -> value.getOrderCost() != null)
                    .map(orderDish -> ((DishDelivery)orderDish).getQuantity())
                    .flatMapToInt(value -> IntStream.of(value))
                    .sum();
        }
        return totalItem;
    }

    public boolean hasOrderDish(OrderDish orderDish){
            boolean hasOrderDish = false;
            ArrayList<OrderDish> listOrderDish = getOrderDishes();
            if (orderDish!=null && !ValidUtil.isListEmpty(listOrderDish)) {
                // Matches by dish id and options through equalsDishIdAndOptions, not by object
                // identity; a null dish or an empty list gives false.
                hasOrderDish = Stream.of(listOrderDish)
                        .filter(value -> value.equalsDishIdAndOptions(orderDish))
                        .findFirst().isPresent();
        }
        return hasOrderDish;
    }
}
