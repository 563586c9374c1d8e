package com.pellavio.ui.functions.posbooking.dialog.toppping.choose;

import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;

/**
 * The topping chooser as its rows see it: the dish, and the ordered item being built.
 */
public interface ITPItemView {

    DishGroup getDishGroup();

    OrderDish getOrderDish();

    void setOrderDish(OrderDish orderDish);

    void updateTotalPrice();
}
