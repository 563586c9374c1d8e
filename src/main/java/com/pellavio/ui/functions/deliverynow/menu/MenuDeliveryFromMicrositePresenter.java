/*
 * Extends the delivery menu presenter so that a dish passed in from outside is added to the order
 * once the dish groups load. If the order already has a cost and the dish is on the menu, the user
 * chooses one of two paths. Starting a new order resets the draft through the interactor and then
 * adds the dish; adding to the existing order adds it directly. Adding finds the dish among the
 * listed item view models by id and replays a dish click with an adjusted quantity.
 */
package com.pellavio.ui.functions.deliverynow.menu;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemDishViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class MenuDeliveryFromMicrositePresenter extends LoadMenuDeliveryPresenter implements IMenuDeliveryFromMicrositeView {

    private DishDelivery dishPicked;
    private MenuDeliveryFromMicrositeInteractor menuDeliveryFromMicrositeInteractor;
    private AlertDialog alertLoadDraftOrCreateNewOrder;

    public MenuDeliveryFromMicrositePresenter(@NonNull FragmentActivity activity, ResDelivery resDelivery, boolean isFromRestaurant, OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener, DishDelivery dishPicked) {
        super(activity, resDelivery, isFromRestaurant, dipCallbackListener);
        this.dishPicked = dishPicked;
        menuDeliveryFromMicrositeInteractor = new MenuDeliveryFromMicrositeInteractor(getActivity(), this);
    }

    @Override
    public void onClearDraftOrderSuccess() {
        // Runs after the interactor's reset succeeds. Order items, selected dishes, the shown
        // quantity and cost, the reset button and totalPrice are all zeroed before the dish is
        // added to the now empty order.
        order.getOrderItems().clear();
        resetListDishSelected();
        listDishSelected.clear();
        if (checkObjectNotNull(menuCastView)) {
            showQuantityAndCost(0, 0);
        }
        showBtnResetAllContinue(false);
        totalPrice = 0;

        performAddDish();
    }

    @Override
    public void onGetListGroupDishSuccess(ArrayList<GroupDish> listGroupDish) {
        super.onGetListGroupDishSuccess(listGroupDish);

        // The dish is added automatically only when no push-down state and no delivery alert
        // (regular, global or closed) is active.
        if (!isPushDown && !showingDeliveryAlert && !showingGlobalDeliveryAlert && !showingDeliveryAlertClose) {
            performAddDishCheckDraft();
        }
    }

    private void showLoadDraftOrCreateNewOrder() {
        // A copy that is still showing is dismissed first, so repeated group loads do not leave
        // two of these dialogs open.
        if (alertLoadDraftOrCreateNewOrder != null && alertLoadDraftOrCreateNewOrder.isShowing()) {
            alertLoadDraftOrCreateNewOrder.dismiss();
            alertLoadDraftOrCreateNewOrder = null;
        }
        String msg = FUtils.getString(R.string.dn_txt_confirm_create_new_order_or_add_to_exist_order);
        String txtBtnPositive = FUtils.getString(R.string.dn_txt_create_new_order);
        String txtBtnNegative = FUtils.getString(R.string.dn_txt_add_to_existing_order);

        alertLoadDraftOrCreateNewOrder = QuickDialogs.showAlertTwoBtn(getActivity(), false, msg,
                txtBtnPositive, txtBtnNegative, (dialog, which) -> {
                    dialog.dismiss();

                    // For a new order, the reset runs only when the draft has items. The dish is
                    // then added only after the reset succeeds, through onClearDraftOrderSuccess.
                    if (!ValidUtil.isListEmpty(order.getOrderItems()))
                        menuDeliveryFromMicrositeInteractor.clearDraftOrderTask(order.getOrderId(), true);

                }, (dialog, which) -> {
                    performAddDish();
                    dialog.dismiss();
                });

    }

    private void performAddDishCheckDraft() {
        // The user is asked only when the order already costs something and the picked dish is on
        // the menu. Otherwise the dish is added directly, which does nothing if it is not listed.
        if (totalPrice > 0 && getOrderDishByDish(dishPicked) != null) {
            showLoadDraftOrCreateNewOrder();
        } else {
            performAddDish();
        }
    }

    private void performAddDish() {
        OrderDish orderDish = getOrderDishByDish(dishPicked);


        if (checkObjectNotNull(orderDish)) {
            // A dish with options is set to quantity 1; any other dish gets one more than its
            // listed quantity, so 2 becomes 3.
            orderDish.setQuantity(orderDish.hasOptions() ? 1 : orderDish.getQuantity() + 1);
            performClickItem(orderDish);

        }
    }

    private void performClickItem(OrderDish orderDish) {

        if (orderDish != null) {
            // Replays a list click with no view, so the list presenter applies the new quantity
            // through its normal click path.
            listDishPresenter.onClickItemDish(null, orderDish, orderDish.getQuantity());
        }
    }

    private OrderDish getOrderDishByDish(DishDelivery dishDelivery) {
        // Scans the list rows in order, skips rows that are not ItemDishViewModel, and returns a
        // new OrderDish built from the first dish whose id matches.
        if (dishDelivery != null && !ValidUtil.isListEmpty(listDishPresenter.getData())) {
            for (int pos = 0; pos < listDishPresenter.getData().size(); pos++) {
                BaseRvViewModel item = listDishPresenter.getData().get(pos);
                if (ItemDishViewModel.class.isInstance(item)) {
                    ItemDishViewModel dishViewModel = (ItemDishViewModel) item;
                    OrderDish orderDish = dishViewModel.getData();
                    if (orderDish.getId().equals(dishDelivery.getId())) {
                        return new OrderDish(orderDish);
                    }
                }
            }
        }
        // Reached when no dish was picked, the list is empty, or no id matches.
        return null;
    }
}
