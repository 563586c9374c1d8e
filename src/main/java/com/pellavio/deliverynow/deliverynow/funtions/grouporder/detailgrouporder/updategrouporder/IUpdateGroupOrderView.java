package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

/**
 * The screen that updates a group order, told how each change went.
 */
public interface IUpdateGroupOrderView {
    void onSubmitOrder();
    void onSubmitOrderSuccess(GroupOrder order, String url);
    void onApplyDiscountCodeSuccess(GroupOrder order);
    void onApplyDiscountCodeFail();
    void onRemoveDiscountCodeSuccess(GroupOrder order);
    void onRemoveDiscountCodeFail();
    void onUpdateVatInvoiceSuccess(GroupOrder order);
    void onUpdateVatInvoiceFail();
}
