/*
 * Callbacks a group-order menu screen implements so its presenter can report results: group order
 * updates, dish lists, restaurant delivery info, system-wide delivery alerts, and the create,
 * fetch, delete and reset outcomes of draft group orders. Most success callbacks hand back the
 * refreshed GroupOrder so the screen can redraw from it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;

import java.util.ArrayList;

public interface IMenuGroupOrderView {
    void onUpdateSuccess(GroupOrder groupOrder);
    void onGetListGroupDishSuccess(ArrayList<GroupDish> listGroupDish);
    void onRemoveUserSuccess(GroupOrder groupOrder);
    void onRefreshOrderSuccess(GroupOrder groupOrder);
    void onGetResDeliveryInfoSuccess(ResDeliveryInfo resDeliveryInfo);
    void onRefreshResDeliveryInfoSuccess(ResDeliveryInfo resDeliveryInfo);
    void onGetDeliveryIdSuccess();

    /**
     * Alert and no-alert outcomes arrive through separate callbacks, so both need handling to keep
     * the screen's alert state current.
     */
    void onGlobalDeliverySystemAlert(DeliveryAlert deliveryAlert);
    void onNotGlobalDeliverySystemAlert();
    void onSetListOrderSuccess(GroupOrder groupOrder);
    void onCheckDraftGroupOrder(GroupOrder groupOrder);

    void onCreateNewDraftGroupOrderFailed();
    void onCreateNewDraftGroupOrderSuccess(GroupOrderResponse groupOrderResponse);
    void onDeleteDraftGroupOrderSuccess();
    /**
     * Carries both the draft order to create and the dish to add to it.
     */
    void onCreateDraftOrderAndAddDish(GroupOrder payload, OrderDish orderDish);

    void onGetDraftOrderSuccess(GroupOrder groupOrder);
    void onResetOrderSuccess(GroupOrder groupOrder);
    void onCreateDraftOrderSuccess(GroupOrder groupOrder);
    /**
     * Overload without the order, alongside the GroupOrder version above; implementers must handle
     * both forms.
     */
    void onResetOrderSuccess();

}
