/*
 * Callbacks an order detail screen receives when submitting an order, applying or removing a
 * discount code, or updating the VAT invoice succeeds or fails. Success callbacks carry the
 * resulting Order, and submit success also passes an order code warning.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor;

import com.pellavio.deliverynow.common.models.Order;

public interface IOrderDetailView {
    void onSubmitOrder();

    void onApplyDiscountCodeSuccess(Order order);

    void onApplyDiscountCodeFail();

    void onRemoveDiscountCodeSuccess(Order order);

    void onRemoveDiscountCodeFail();

    void onUpdateVatInvoiceSuccess(Order order);

    void onUpdateVatInvoiceFail();

    void onSubmitOrderSuccess(Order order, String orderCodeWarning);
}
