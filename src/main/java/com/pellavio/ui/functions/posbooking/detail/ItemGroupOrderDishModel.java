package com.pellavio.ui.functions.posbooking.detail;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;

/**
 * The header row of one group of ordered items in an order's detail, with how many items the
 * group holds in all.
 */
public class ItemGroupOrderDishModel extends BaseRvViewModel<OrderDishes> {

    private int orderQty;

    public int getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(int orderQty) {
        this.orderQty = orderQty;
    }
}
