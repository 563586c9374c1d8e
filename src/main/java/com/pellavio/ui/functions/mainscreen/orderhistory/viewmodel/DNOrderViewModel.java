/*
 * Wraps an Order as a list row, storing it through setData and reporting the view type
 * TYPE_DELIVERY_NOW, 122, for every instance.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.Order;

public class DNOrderViewModel extends BaseRvViewModel<Order> {

    public DNOrderViewModel(Order order) {
        this.setData(order);
    }

    @Override
    public int getViewType() {
        return OrderHistoryItemViewType.TYPE_DELIVERY_NOW;
    }
}
