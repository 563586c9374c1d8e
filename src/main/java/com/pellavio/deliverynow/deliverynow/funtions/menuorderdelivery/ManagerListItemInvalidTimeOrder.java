package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery;

import com.pellavio.deliverynow.common.models.OrderDish;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the dishes of the order being confirmed, by dish id, and the delivery time picked, so
 * that the confirm screens can check which dishes cannot be ordered for that time.
 */
public class ManagerListItemInvalidTimeOrder {

    private static ManagerListItemInvalidTimeOrder instance;

    private final Map<String, OrderDish> orderDishes = new LinkedHashMap<>();
    private Calendar calOrder;

    private ManagerListItemInvalidTimeOrder() {
    }

    public static synchronized ManagerListItemInvalidTimeOrder getInstance() {
        if (instance == null) {
            instance = new ManagerListItemInvalidTimeOrder();
        }
        return instance;
    }

    public void addAll(List<OrderDish> dishes) {
        if (dishes != null) {
            for (OrderDish orderDish : dishes) {
                if (orderDish != null && orderDish.getId() != null) {
                    orderDishes.put(orderDish.getId(), orderDish);
                }
            }
        }
    }

    /**
     * The dish with that id; null when the manager does not know it.
     */
    public OrderDish getOrderDish(String dishId) {
        return dishId != null ? orderDishes.get(dishId) : null;
    }

    public Calendar getCalOrder() {
        return calOrder;
    }

    public void setCalOrder(Calendar calOrder) {
        this.calOrder = calOrder;
    }

    /**
     * Forgets the dishes and the time, when a new menu opens.
     */
    public void reset() {
        orderDishes.clear();
        calOrder = null;
    }
}
