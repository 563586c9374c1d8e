/*
 * Routes menu and order calls to one of two interactors: the group-order one or the
 * single-delivery one. Methods that exist in both modes check the isGroupOrder flag and forward to
 * the matching interactor. Other methods always go to one fixed interactor, whatever the flag.
 * Nothing is returned; results come back through the interactors, or through the callback in the
 * group branch of autoSaveListOrder. The flag starts false, so setGroupOrder(true) must be called
 * before any routed call that should reach the group interactor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup.MenuGroupOrderInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuDeliveryInteractor;

import java.util.ArrayList;

public class MenuInteractor  {
    /**
     * Selects the branch in every routed method below; it stays false (single delivery) until
     * setGroupOrder is called.
     */
    private boolean isGroupOrder ;

    public boolean isGroupOrder() {
        return isGroupOrder;
    }

    public void setGroupOrder(boolean groupOrder) {
        isGroupOrder = groupOrder;
    }

    /**
     * Protected so subclasses can reach the group interactor; MenuMemberInteractor keeps its own
     * third interactor for the calls it overrides.
     */
    protected MenuGroupOrderInteractor menuGroupOrderInteractor;
    private MenuDeliveryInteractor menuDeliveryInteractor;
    public MenuInteractor(MenuGroupOrderInteractor menuGroupOrderInteractor, MenuDeliveryInteractor menuDeliveryInteractor){
        this.menuGroupOrderInteractor=menuGroupOrderInteractor;
        this.menuDeliveryInteractor = menuDeliveryInteractor;


    }

    /**
     * Each branch uses different arguments: group mode passes orderId, the dishes and the
     * callback, and ignores order; single mode passes order and the dishes, and ignores orderId
     * and the callback.
     */
    public void autoSaveListOrder(String orderId,
                                  Order order,
                                  ArrayList<OrderDish> listDishSelected,
                                  OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack){
        if(isGroupOrder){
            menuGroupOrderInteractor.autoSaveListOrder(orderId, listDishSelected, onAsyncTaskCallBack);
        }else {
            menuDeliveryInteractor.autoSaveListOrder(order
                    , listDishSelected);
        }
    }
    /**
     * Always goes to the group interactor, even when isGroupOrder is false.
     */
    public void createDraftGroupOrder( String resId
            , String orderId
            , boolean isFromRestaurant
            , boolean showLoading){
        menuGroupOrderInteractor.createDraftGroupOrder(resId,orderId,isFromRestaurant,showLoading);

    }
    /**
     * Always goes to the single-delivery interactor, regardless of the flag.
     */
    public void reCreateDraftOrder(String resId, boolean isFromRestaurant
            , boolean showLoading){
        menuDeliveryInteractor.reCreateDraftOrder(resId,isFromRestaurant,showLoading);
    }

    public void getDraftGroupOrder( String resId
            , String orderId
            , boolean isFromRestaurant
            , boolean showLoading){
        menuGroupOrderInteractor.getDraftGroupOrder(resId,orderId,isFromRestaurant,showLoading);

    }
    /**
     * Forwards with showLoading fixed to true, which the caller cannot change, and calls the
     * interactor's create-and-add-dish method.
     */
    public void getDraftSingleOrder( String resId
            , boolean isFromRestaurant
            , OrderDish orderDish){
        menuDeliveryInteractor.createDraftOrderAndAddDish(resId,isFromRestaurant,true,orderDish);

    }

    public void createDraftOrderSingle( String resId
            , boolean isFromRestaurant
            , boolean showLoading){
        menuDeliveryInteractor.createDraftOrder(resId, isFromRestaurant,showLoading);

    }
    public void createNewDraftGroupOrder(String resId, boolean isFromRestaurant){
        menuGroupOrderInteractor.createNewDraftGroupOrder(resId, isFromRestaurant);
    }
    public void getResDeliveryInfo(String deliveryId, boolean isFromRestaurant){
        menuDeliveryInteractor.getResDeliveryInfo(deliveryId, isFromRestaurant);
    }
    /**
     * The group branch adds a fourth argument, false, that the single-delivery call does not take;
     * isPickup is passed through in both branches.
     */
    public void getListGroupDishOfResDelivery(String resId, boolean isFromRestaurant, boolean isPickup){
        if(isGroupOrder){
            menuGroupOrderInteractor.getListGroupDishOfResDelivery(resId,isFromRestaurant, isPickup,false);
        }else {
            menuDeliveryInteractor.getListGroupDishOfResDelivery(resId, isFromRestaurant, isPickup);
        }
    }
    /**
     * Always goes to the single-delivery interactor, as does getGroupOrderComing below with the
     * same arguments.
     */
    public void getOrderComing(String resId, boolean isFromRes){
        menuDeliveryInteractor.getOrderComing(resId, isFromRes);
    }
    /**
     * Always goes to the group interactor here; MenuMemberInteractor overrides it to use its
     * member interactor.
     */
    public void updateListOrderDish(String groupOrderId, ArrayList<OrderDish> dishes ){
        menuGroupOrderInteractor.updateListOrderDish(groupOrderId, dishes);
    }
    public void resetOrderNoCheckActivityTask(String orderId){
        if(isGroupOrder){
            menuGroupOrderInteractor.resetOrderNoCheckActivityTask(orderId);
        }else{
            menuDeliveryInteractor.resetOrderNoCheckActivityTask(orderId);
        }
    }
    public void resetOrderTask(String orderId, boolean showLoading){
        if(isGroupOrder){
            menuGroupOrderInteractor.resetOrderTask(orderId,showLoading);
        }else{
            menuDeliveryInteractor.resetOrderTask(orderId,showLoading);
        }
    }
    /**
     * In single mode this falls back to the plain resetOrderTask of the delivery interactor,
     * because only the group interactor has a reset-all call.
     */
    public void resetAllGroupOrderTask(String orderId, boolean showLoading){
        if(isGroupOrder){
            menuGroupOrderInteractor.resetAllGroupOrderTask(orderId,showLoading);
        }else{
            menuDeliveryInteractor.resetOrderTask(orderId,showLoading);
        }
    }
    /**
     * The group branch calls setListGroupOrderDish, and the single branch calls setListOrderDish
     * with the same three arguments.
     */
    public void setListOrderDish(String orderId, ArrayList<OrderDish> dishes, boolean showLoading){
        if(isGroupOrder) {
            menuGroupOrderInteractor.setListGroupOrderDish(orderId, dishes, showLoading);
        }else {
            menuDeliveryInteractor.setListOrderDish(orderId,dishes,showLoading);
        }
    }
    public void refreshResDeliveryInfo(String deliveryId, boolean isFromRestaurant){
        if(isGroupOrder){
            menuGroupOrderInteractor.refreshResDeliveryInfo(deliveryId,isFromRestaurant);
        }else {
            menuDeliveryInteractor.refreshResDeliveryInfo(deliveryId,isFromRestaurant);
        }
    }

    /**
     * Takes deliveryId as its first argument and passes it on in the resId position of the group
     * interactor's create-and-add-dish call; no single-mode branch exists.
     */
    public void getDraftGroupOrderAndAddDish( String deliveryId
            , String orderId
            , boolean isFromRestaurant
            , boolean showLoading
            ,OrderDish orderDish){
        menuGroupOrderInteractor.createDraftOrderAndAddDish(deliveryId,orderId,isFromRestaurant,showLoading,orderDish);

    }
    public void checkDraftGroupOrder(String deliveryId, String orderId, boolean isFromRestaurant, boolean showLoading){
        menuGroupOrderInteractor.checkDraftGroupOrder(deliveryId, orderId, isFromRestaurant, showLoading);

    }

    /**
     * Despite the group wording, this forwards to the single-delivery interactor's getOrderComing,
     * exactly like getOrderComing above.
     */
    public void getGroupOrderComing(String deliveryId, boolean isFromRestaurant){
        menuDeliveryInteractor.getOrderComing(deliveryId, isFromRestaurant);
    }

    /**
     * Forwards to getDeliveryId of the group interactor, with no arguments and nothing returned.
     */
    public void getUserDeliveryId(){
        menuGroupOrderInteractor.getDeliveryId();
    }
    public void refreshOrder(String resId, String orderId, boolean isFromRestauran){
        menuGroupOrderInteractor.refreshOrder(resId, orderId, isFromRestauran);

    }

}
