/*
 * Rebuilds a previous order on the current menu. When the draft order is created, it is filled
 * with one item holding the copied dishes. removeDishesOutOfStock drops copied dishes that are
 * missing, out of stock or whose options changed, and alerts the user about the missing and
 * changed ones. After the first price update with dishes left, the selection is sent for the draft
 * order. onSetListOrderSuccess then carries fees and payment data onto the returned order and
 * opens confirmation, holding back only on the first pass while a warning dialog is up.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.copymenu;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderItem;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListItemInvalidTimeOrder;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuDeliveryCopyPresenter extends LoadMenuDeliveryPresenter {
    /**
     * True until the first onSetListOrderSuccess; only that first pass checks the warning flags
     * before opening confirmation.
     */
    private boolean isFirstTimes = true;

    private ArrayList<OrderDish> listOrderDishCopied;

    /**
     * Set once the changed-dishes alert is shown, so the first pass does not open confirmation
     * over it.
     */
    private boolean menuHasChanged;

    public MenuDeliveryCopyPresenter(@NonNull FragmentActivity activity,
                              ResDelivery resFromDetail,
                              boolean isFromRestaurant,
                              ArrayList<OrderDish> listOrderDishCopied,
                              OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener) {
        super(activity, resFromDetail, isFromRestaurant, dipCallbackListener);
        this.listOrderDishCopied = listOrderDishCopied;
        duplicateOrder = true;
    }

    @Override
    public void onCreateDraftOrderSuccess(Order order) {
        OrderItem orderItem = new OrderItem();
        // All copied dishes go into one OrderItem, which replaces whatever items the draft order
        // carried.
        orderItem.setOrderDishes(listOrderDishCopied);
        ArrayList<OrderItem> orderItems = new ArrayList<>();
        orderItems.add(orderItem);
        order.setOrderItems(orderItems);

        // Assigned before delegating so the inherited handling already sees the filled order.
        this.order = order;
        super.onCreateDraftOrderSuccess(order);
    }

    @Override
    public void onFirstTimesUpdatePriceOrder(ArrayList<OrderDish> orderDishes, int totalDishes, float amount) {
        super.onFirstTimesUpdatePriceOrder(orderDishes, totalDishes, amount);
        // Moves on automatically only if at least one dish survived; with none left, the user
        // stays on the menu.
        if (!ValidUtil.isListEmpty(orderDishes)) {
            onClickContinue();
        }
    }

    @Override
    public void onClickContinue() {
        // Nothing is submitted until a draft order exists.
        if (checkObjectNotNull(order)) {
            submitDish();
        }
    }

    private void submitDish() {
        menuDeliveryInteractor.setListOrderDish(order.getOrderId(), listDishSelected, true);
        // The name passed to tracking is null when restaurant info has not loaded.
        ResDelivery resDelivery = checkObjectNotNull(resDeliveryInfo) ? resDeliveryInfo.getResDelivery() : null;
        trackCheckOutMenu(checkObjectNotNull(resDelivery) ? resDelivery.getName() : null);
    }

    @Override
    public void onSetListOrderSuccess(Order newOrder) {
        // Fees, VAT, payment option, card and note are copied from the old order onto the returned
        // one, so they are not lost when it replaces order below.
        newOrder.setDeliveryFees(order.getDeliveryFees());
        newOrder.setDiscountsFees(order.getDiscountsFees());
        newOrder.setVat(order.getVat());
        newOrder.setPaidOption(order.getPaidOption());
        newOrder.setCyberCard(order.getCyberCard());
        newOrder.setNote(order.getNote());

        order = newOrder;

        ManagerListItemInvalidTimeOrder.getInstance().addAll(listDishSelected);

        ResDelivery resDelivery = checkObjectNotNull(resDeliveryInfo) ? resDeliveryInfo.getResDelivery() : null;
        if (checkObjectNotNull(resDelivery)) {
            resDelivery.setDeliveryId(deliveryId);
        }
        // The first pass opens confirmation only when no alert, operating warning, push-down or
        // menu-change notice is active; later passes always open it.
        if (!isFirstTimes || isNoDialogWarningShown()) {
            openConfirmSubmitOrder(resDelivery);
        }
        isFirstTimes = false;
    }

    @Override
    protected ArrayList<OrderDish> removeDishesOutOfStock(ArrayList<OrderDish> listDraftOrderDish, ArrayList<GroupDish> groupDishes) {
        ArrayList<OrderDish> originalListDish = new ArrayList<>();
        for (GroupDish groupDish : groupDishes) {
            if (!ValidUtil.isListEmpty(groupDish.getOrderDishes())) {
                originalListDish.addAll(groupDish.getOrderDishes());
            }
        }

        if (!ValidUtil.isListEmpty(listDraftOrderDish) && !ValidUtil.isListEmpty(originalListDish)) {
            Iterator<OrderDish> orderDishIterator = listDraftOrderDish.iterator();
            ArrayList<String> listChangeOptionDishes = new ArrayList<>();
            while (orderDishIterator.hasNext()) {
                OrderDish draftOrderDish = orderDishIterator.next();

                boolean isFound = false;

                for (OrderDish original : originalListDish) {
                    if (draftOrderDish.getId().equals(original.getId())) {
                        isFound = true;
                        if (original.isOutOfStock()) {
                            orderDishIterator.remove();
                        } else if (checkOptionsOfItemChange(original, draftOrderDish)) {
                            listChangeOptionDishes.add(draftOrderDish.getStrOption());
                            orderDishIterator.remove();
                        }
                        // The first menu dish with a matching id decides the outcome.
                        break;
                    }
                }

                if (!isFound) {
                    orderDishIterator.remove();
                    listChangeOptionDishes.add(draftOrderDish.getStrOption());
                }
            }

            showListOptionsOfOrderChanged(listChangeOptionDishes);
        }

        return listDraftOrderDish;
    }

    private boolean checkOptionsOfItemChange(OrderDish orderDish, OrderDish copyOrderDish) {
        // A menu dish without options never counts as changed; otherwise the result comes from
        // checkOptionsChange against the copy.
        return orderDish != null && orderDish.hasOptions() && copyOrderDish != null && orderDish.getId().equals(copyOrderDish.getId()) ? orderDish.checkOptionsChange(copyOrderDish) : false;
    }

    private void showListOptionsOfOrderChanged(ArrayList<String> listChangeOptionDishes) {
        if (!ValidUtil.isListEmpty(listChangeOptionDishes)) {
            String title = "<b>" + FUtils.getString(R.string.dn_txt_notice) + "</b>";
            String warningOptionChange = DNUtilFuntions.getString(R.string.dn_msg_menu_option_change);
            // Each option text goes on its own line, under the warning message and a bold title.
            String dishes = TextUtils.join("<br/>", listChangeOptionDishes.toArray());
            dishes = warningOptionChange + "<br/>" + dishes;
            AlertDialogUtils.showAlert(getActivity(), title,
                    dishes, FUtils.getString(R.string.dn_L_ACTION_OK), (dialogInterface, i) -> dialogInterface.dismiss(), true);
            menuHasChanged = true;
        }
    }

    private boolean isNoDialogWarningShown() {
        return !showingGlobalDeliveryAlert && !showingDeliveryAlert && !showingDeliveryAlertClose && !showingDialogWarningOperating && !isPushDown && !menuHasChanged;
    }
}
