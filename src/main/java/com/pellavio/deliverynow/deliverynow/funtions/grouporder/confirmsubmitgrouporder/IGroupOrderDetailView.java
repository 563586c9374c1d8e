/*
 * Callbacks a group order detail view implements for applying and removing a discount code,
 * updating the VAT invoice and submitting the order; each success callback receives the resulting
 * GroupOrder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public interface IGroupOrderDetailView {
    void onApplyDiscountCodeFail();

    void onApplyDiscountCodeSuccess(GroupOrder groupOrder);

    void onRemoveDiscountCodeFail();

    void onRemoveDiscountCodeSuccess(GroupOrder groupOrder);

    void onUpdateVatInvoiceFail();

    void onUpdateVatInvoiceSuccess(GroupOrder groupOrder);

    void onSubmitOrder();

    void onSubmitOrderSuccess(GroupOrder groupOrder, String orderId);
}
