/*
 * View model for a POS menu row, wrapping a POSPair of a DishGroup and a RightModel. RightModel
 * carries what the order holds for that dish: a quantity and a list of ordered dishes.
 */
package com.pellavio.ui.functions.posbooking.menu;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;

public class MenuItemModel extends BaseRvViewModel<POSPair<DishGroup, MenuItemModel.RightModel>> {
    public static class RightModel {
        public void setOrderDishes(OrderDishes orderDishes) {
            this.orderDishes = orderDishes;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        /**
         * Changed only through setQuantity; addOrderDish leaves it alone, so it need not equal the
         * size of orderDishes.
         */
        int quantity;
        public OrderDishes orderDishes;

        public int getQuantity() {
            return quantity;
        }

        public OrderDishes getOrderDishes() {
            return orderDishes;
        }

        /**
         * Creates the list on first use, so getOrderDishes returns null until a dish is added or a
         * list is set.
         */
        public void addOrderDish(OrderDish orderDish) {
            if(orderDishes == null) {
                orderDishes = new OrderDishes();
            }
            orderDishes.add(orderDish);
        }
    }
}
