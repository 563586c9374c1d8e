/*
 * Callbacks for a group-order detail screen: order submission and its result, plus success and
 * fail pairs for the VAT invoice update and for applying and removing a discount code.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public interface IGroupOrderDetailView {

    void onSubmitOrder();

    void onSubmitOrderSuccess(GroupOrder order, String message);

    void onUpdateVatInvoiceSuccess(GroupOrder order);

    void onUpdateVatInvoiceFail();

    void onApplyDiscountCodeSuccess(GroupOrder order);

    void onApplyDiscountCodeFail();

    void onRemoveDiscountCodeSuccess(GroupOrder order);

    void onRemoveDiscountCodeFail();
}
