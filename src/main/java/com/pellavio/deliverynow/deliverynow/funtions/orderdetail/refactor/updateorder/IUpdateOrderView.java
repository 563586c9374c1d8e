/*
 * Adds nothing to IOrderDetailView; the update payment presenter calls its inherited
 * onSubmitOrder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.updateorder;

import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.IOrderDetailView;

public interface IUpdateOrderView extends IOrderDetailView {

}
