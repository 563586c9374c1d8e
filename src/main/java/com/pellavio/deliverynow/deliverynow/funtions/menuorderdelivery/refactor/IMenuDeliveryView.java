/*
 * Callbacks through which menu-delivery logic reports to its screen: a system alert or its
 * absence, restaurant delivery info fetched or refreshed, the order set or reset, a draft order
 * created or re-created, dish groups loaded, an incoming order, and a draft created together with
 * a first dish.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;

import java.util.ArrayList;

public interface IMenuDeliveryView {
    void onGlobalDeliverySystemAlert(DeliveryAlert deliveryAlert);

    void onNotGlobalDeliverySystemAlert();

    void onRefreshResDeliveryInfoSuccess(ResDeliveryInfo resDeliveryInfo);

    void onSetListOrderSuccess(Order order);

    void onResetOrderSuccess();

    void onCreateDraftOrderSuccess(Order order);

    void onReCreateDraftOrderSuccess(Order order);

    void onGetResDeliveryInfoSuccess(ResDeliveryInfo resDeliveryInfo);

    void onGetListGroupDishSuccess(ArrayList<GroupDish> result);

    void onOrderComing(Order order);

    void onCreateDraftOrderAndAddDish(Order order, OrderDish orderDish);
}
