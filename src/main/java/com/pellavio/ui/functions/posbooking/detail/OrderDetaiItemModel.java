package com.pellavio.ui.functions.posbooking.detail;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.posbooking.model.OrderDish;

/**
 * One ordered item row of an order's detail.
 */
public class OrderDetaiItemModel extends BaseRvViewModel<OrderDish> {
}
