/*
 * Callbacks that the submit-group-order screen exposes on top of the detail view: delivery info,
 * results of editing the order and of updating its payment option, pending members, cart viewing,
 * cancelling and completion.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.submitgrouporder;

import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.IGroupOrderDetailView;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public interface ISubmitGroupOrderView extends IGroupOrderDetailView {
    ResDeliveryInfo getResDeliveryInfo();
    void onEditOrderSuccess(GroupOrder groupOrder);
    void onEditOrderFail();
    void onUpdatePaymentOptionFail();
    void onUpdatePaymentOptionSuccess(GroupOrder groupOrder);

    void onHandleMemberPending();

    void onViewDetailShoppingCart();
    void cancelGroupOrder();
    void onConsideredDone();
}
