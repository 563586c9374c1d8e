/*
 * Callback contract for the order submission screen: it reports success or failure of editing an
 * order and of changing its payment option, cancels the order, and supplies restaurant delivery
 * info.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.submitorder;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.IOrderDetailView;

public interface ISubmitOrderView extends IOrderDetailView {
    void cancelOrder();

    void onEditOrderSuccess(Order order);

    void onEditOrderFail();

    ResDeliveryInfo getResDeliveryInfo();

    void onUpdatePaymentOptionSuccess(Order order);

    void onUpdatePaymentOptionFail();
}
