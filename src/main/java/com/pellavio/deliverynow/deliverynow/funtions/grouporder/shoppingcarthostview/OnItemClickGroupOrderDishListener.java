/*
 * Callbacks fired by ItemShoppingCartHostViewHolder for a dish row. onAdd and onMinus get a dish
 * already holding its new quantity, plus the row's adapter position from bind time.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import com.pellavio.base.BaseViewListener;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

public interface OnItemClickGroupOrderDishListener extends BaseViewListener {
    void onAdd(UserOrder userOrder, OrderDish orderDish, int positionInAdaper);

    void onMinus(UserOrder userOrder, OrderDish orderDish, int positionInAdaper);

    void onClickNote(UserOrder userOrder, OrderDish orderDish, int positionInAdaper);
    /**
     * Called when a quantity tap is rejected because changes are not allowed.
     */
    void onCanNotChangeQuantity();
}
