/*
 * Callback the interactor calls with the new phone once the server accepts the update.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder;

public interface IOrderDetailView {
    void onUpdatePhoneSuccess(String newPhone);
}
