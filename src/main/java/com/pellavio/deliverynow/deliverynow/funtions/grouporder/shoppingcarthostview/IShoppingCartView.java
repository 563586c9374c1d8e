/*
 * Callback contract a shopping-cart view implements to receive the results of cart operations.
 * These cover add, minus, note edits, forced done, reminders, member removal, resets, refresh and
 * submission. Row-level results carry the user order, the dish and the adapter position, and most
 * successes return the updated GroupOrder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

public interface IShoppingCartView {

    /**
     * The add and minus pairs share their leading parameters, but only the success variants also
     * receive a GroupOrder.
     */
    void onAddSuccess(UserOrder userOrder, OrderDish orderDish, int position, GroupOrder groupOrder);
    void onAddFail(UserOrder userOrder, OrderDish orderDish, int position);

    void onMinusSuccess(UserOrder userOrder, OrderDish orderDish, int position, GroupOrder groupOrder);
    void onMinusFail(UserOrder userOrder, OrderDish orderDish, int position);

    void onDeleteSuccess();

    void onRefreshSuccess(GroupOrder groupOrder);

    void onEditInputNoteSuccess(GroupOrder groupOrder, OrderDish orderDish);
    void onEditInputNoteFail(OrderDish orderDish, String strNote);

    void onForceDoneSuccess(String userId);

    void onRemindMemberSuccess();

    void onGroupOrderSubmitted(String orderId);

    void onRefreshMemberCard(String userId);

    void onRemoveUserSuccess(GroupOrder groupOrder);
    void onResetAllGroupOrderSuccess();
    void onResetOrderOwnerSuccess(GroupOrder groupOrder);
}
