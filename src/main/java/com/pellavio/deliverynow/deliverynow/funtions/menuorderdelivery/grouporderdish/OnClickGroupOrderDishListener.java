/*
 * Callbacks a group-order dish row raises for a note tap, a decrease or an increase.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import com.pellavio.deliverynow.common.models.OrderDish;

public interface OnClickGroupOrderDishListener {
    void onClickNote(OrderDish orderDish, int position);
    void onMinus(OrderDish orderDish, int position);
    void onAdd(OrderDish orderDish, int position);
}
