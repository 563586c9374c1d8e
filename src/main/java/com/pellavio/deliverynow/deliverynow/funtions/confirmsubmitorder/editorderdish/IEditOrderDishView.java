/*
 * Callbacks through which EditOrderDishInteractor reports the outcome of quantity and note edits,
 * with the flag or old note needed to undo a change.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;

public interface IEditOrderDishView {
    void onEditOrderSuccess(Order order, OrderDish orderDish);

    void onEditOrderFail(OrderDish orderDish, boolean isAdd);

    void onEditNoteOrderDishSuccess(Order order, OrderDish orderDish);

    void onEditNoteOrderDishFail(OrderDish orderDish, String oldNote);

}
