/*
 * Callbacks a view implements to hear the outcome of group-order confirmation work: member
 * refreshes, order submission and shipping-fee updates after routing, most of them carrying the
 * updated GroupOrder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public interface IConfirmSubmitGroupOrderView {
    void onRefreshOrderEventMemberChangeSuccess(GroupOrder groupOrder);

    void onRefreshOrderMemberPendingSuccess(GroupOrder groupOrder);

    void onSubmitOrderNotResponse();

    void onUpdateShipFeeAfterRoutingFail();

    void onUpdateShipFeeAfterRoutingSuccess(GroupOrder groupOrder);

    void onOrderSubmitted(GroupOrder groupOrder, int preOrder, String orderId);
}
