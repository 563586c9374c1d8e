package com.pellavio.ui.functions.posbooking.detail;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.posbooking.model.Order;

/**
 * The header row of an order's detail: the order itself.
 */
public class OrderDetailHeaderModel extends BaseRvViewModel<Order> {
}
