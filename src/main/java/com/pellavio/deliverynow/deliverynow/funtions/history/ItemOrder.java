/*
 * Wraps one Order as a history list row that starts collapsed, and HistoryOrderPresenter finds
 * rows by this data.
 */
package com.pellavio.deliverynow.deliverynow.funtions.history;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.Order;

public class ItemOrder extends BaseRvViewModel<Order> {
    public ItemOrder(Order order) {
        setData(order);
        setExpaned(false);
    }
}
