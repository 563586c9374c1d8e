/*
 * Wraps one OrderDish as a row model for the not-match dialog's list; the holder reads the dish
 * back through getData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.dialogs;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.OrderDish;

public class OrderDishNotMatch extends BaseRvViewModel<OrderDish> {

    public OrderDishNotMatch(OrderDish orderDish) {
        setData(orderDish);
    }
}
