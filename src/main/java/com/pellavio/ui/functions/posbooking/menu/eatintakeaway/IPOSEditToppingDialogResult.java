package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

import com.pellavio.ui.functions.posbooking.model.OrderDishes;

/**
 * Told the ordered items after their toppings or quantities were edited.
 */
public interface IPOSEditToppingDialogResult {

    void onEditToppingResult(OrderDishes modifyOrderDishes);
}
