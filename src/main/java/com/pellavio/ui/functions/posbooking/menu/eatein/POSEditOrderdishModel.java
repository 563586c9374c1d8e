package com.pellavio.ui.functions.posbooking.menu.eatein;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.posbooking.model.OrderDish;

/**
 * One ordered item in the edit dialog of an eat-in order.
 */
public class POSEditOrderdishModel extends BaseRvViewModel<OrderDish> {
}
