/*
 * Extends the routing interactor for a group-order member by sending a few calls to a third,
 * member-specific interactor. The overridden resetOrderTask, updateListOrderDish and refreshOrder
 * skip the inherited isGroupOrder check and always reach the member interactor. doneOrder and
 * autoUpdateDraftListOrderDish are new calls that reach only it. Every other call keeps the
 * parent's routing between the group and single-delivery interactors.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup.MenuGroupOrderInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup.MenuMemberGroupOrderInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuDeliveryInteractor;

import java.util.ArrayList;

public class MenuMemberInteractor extends MenuInteractor{
    private MenuMemberGroupOrderInteractor menuMemberGroupOrderInteractor;
    public MenuMemberInteractor(MenuGroupOrderInteractor menuGroupOrderInteractor
            ,MenuDeliveryInteractor menuDeliveryInteractor
            , MenuMemberGroupOrderInteractor menuMemberGroupOrderInteractor){
        super(menuGroupOrderInteractor,menuDeliveryInteractor);
        this.menuMemberGroupOrderInteractor=menuMemberGroupOrderInteractor;
    }

    /**
     * This overrides the parent's flag check, so the member reset runs even when isGroupOrder is
     * false; the inherited resetAllGroupOrderTask still routes through the parent.
     */
    @Override
    public void resetOrderTask(String orderId, boolean showLoading) {
        menuMemberGroupOrderInteractor.resetOrderTask(orderId,showLoading);
    }
    public void doneOrder(String orderId, ArrayList<OrderDish> dishes, boolean showLoading ){
        menuMemberGroupOrderInteractor.doneOrder(orderId, dishes, showLoading);
    }

    @Override
    public void updateListOrderDish(String groupOrderId, ArrayList<OrderDish> dishes) {
        menuMemberGroupOrderInteractor.updateListOrderDish(groupOrderId, dishes);
    }
    /**
     * Member-only call with the same arguments as updateListOrderDish but a separate interactor
     * method.
     */
    public void autoUpdateDraftListOrderDish(String groupOrderId, ArrayList<OrderDish> dishes ){
        menuMemberGroupOrderInteractor.autoUpdateDraftListOrderDish(groupOrderId, dishes);
    }

    @Override
    public void refreshOrder(String resId, String orderId, boolean isFromRestauran) {
        menuMemberGroupOrderInteractor.refreshOrder(resId, orderId, isFromRestauran);

    }
}
