/*
 * Drives a group member's dish list by intercepting minus, add and row-tap events from the dish
 * rows. When the group order is done, each event is stopped with a prompt offering a reset. When
 * the city or place is closed, the shown count is rolled back and onConfigBusy is reported.
 * Otherwise the event goes to the parent's dialog, update and calculation logic. setStatus marks
 * the order done and toggles auto quantity on the rows; setResetOnclick must be called first,
 * because the prompt's Reset button calls that listener directly.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.annimon.stream.Stream;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.dialogs.ListOrderDishOptionDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.HeaderScrollDecoration;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemDishViewModel;
import com.pellavio.deliverynow.deliverynow.listeners.OnClickResetListener;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public class ListMemberGroupOrderDishPresenter extends ListGroupOrderDishPresenter {
    private OnClickResetListener onClickResetListener;
    /**
     * False by default, so events are handled normally until setStatus(true).
     */
    private boolean orderIsDone; // trạng thái group đóng

    public ListMemberGroupOrderDishPresenter(@NonNull FragmentActivity activity, View viewRoot, int hashCodeMenu, HeaderScrollDecoration.OnHeaderScrollTopListener onHeaderScrollTopListener) {
        super(activity, viewRoot, hashCodeMenu, onHeaderScrollTopListener);
    }

    @Override
    public void onMinusDish(View view, OrderDish orderDish, int currentCount) {

        if (orderIsDone) {
            showDialogOrderWasDone();
            return;
        }

        // Plain dishes take the row's new count right away so the later steps use it; dishes with
        // options keep their quantity here.
        if (!orderDish.hasOptions()) {
            orderDish.setQuantity(currentCount);
        }

        if (configCityOrPlaceClose) {
            // The row has already dropped by one, so +1 restores it: quantity 3, minus tapped,
            // currentCount 2 is stored, rollback shows 3 again.
            rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() + 1);
            if (onOrderDishListener != null) onOrderDishListener.onConfigBusy();
            return;
        }

        if (orderDish.hasOptions()) {
            // Parent gate: the option dialog opens only when this check passes.
            if (touchPreventShowDialogMinus.check()) {
                ArrayList<OrderDish> listSub = managerListOrderDishOption.getListOrderDishOptionOfDishClone(orderDish);
                // At most one option dialog is shown at a time; it receives a clone of the copied
                // option list.
                if (listOrderDishOptionDialog == null || !listOrderDishOptionDialog.isVisible()) {
                    listOrderDishOptionDialog = ListOrderDishOptionDialog.newInstance((ArrayList<OrderDish>) listSub.clone());
                    listOrderDishOptionDialog.setListener(this);
                    listOrderDishOptionDialog.setView(view);
                    listOrderDishOptionDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "ListOrderDishOptionDialog");
                }
            }
        } else {
            // A new OrderDish built from this one goes to the group update, then totals are
            // recalculated with the new quantity.
            updateOrderDishInGroup(new OrderDish(orderDish));
            calculatorOrderDish(view, orderDish, true, orderDish.getQuantity());
        }

    }

    @Override
    public void onAddDish(View view, OrderDish orderDish, int currentCount) {
        if (orderIsDone) {
            showDialogOrderWasDone();
            return;
        }

        if (!orderDish.hasOptions()) {
            orderDish.setQuantity(currentCount);
        }

        if (configCityOrPlaceClose) {
            // Mirror of the minus case: quantity 3, add tapped, currentCount 4 is stored, rollback
            // shows 3 again.
            rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() - 1);
            if (onOrderDishListener != null) onOrderDishListener.onConfigBusy();
            return;
        }

        // Dishes with options skip the time check. For plain dishes, addDish runs now when the
        // check returns true; otherwise the lambda, a dialog button handler, calls addDish if the
        // user confirms.
        if (orderDish.hasOptions() || checkValidTimeOrder(orderDish, true, (dialogInterface, i) -> addDish(view, orderDish))) {
            addDish(view, orderDish);
        }

    }

    @Override
    public void onClickItemDish(View view, OrderDish orderDish, int currentCount) {
        if (orderIsDone) {
            showDialogOrderWasDone();
        } else {
            // Parent gate against opening the add or attribute dialog again.
            if (touchPreventShowDialogPlus.check()) {
                if (orderDish.hasOptions()) {
                    showDialogSelectAttribute(view, orderDish);
                } else {
                    showDialogAddOrderDish(view, orderDish);
                }
            }
        }
    }

    @NonNull
    @Override
    protected ListGroupDishViewHolderFactory createHolderFactory() {
        // This presenter is both listeners, so dish-row events land in the overrides above; the
        // closed flag is copied at this point.
        ListGroupDishViewHolderFactory listDishViewHolderFactory = new ListGroupDishViewHolderFactory(getActivity(),
                this, this);
        listDishViewHolderFactory.setConfigCityOrPlaceClose(configCityOrPlaceClose);
        return listDishViewHolderFactory;
    }

    public void setStatus(boolean status) {
        this.orderIsDone = status;
        // Auto quantity on the rows is turned off while the order is done and back on when it is
        // reopened.
        setAutoMinusAddQuantity(!orderIsDone);
    }

    protected void setResetOnclick(OnClickResetListener onclick) {
        this.onClickResetListener = onclick;
    }

    private void setAutoMinusAddQuantity(boolean isAuto) {
        List<BaseRvViewModel> dishes = getData();
        // Only dish view models are changed; header and related-dish rows are skipped.
        Stream.of(dishes).filter(ItemDishViewModel.class::isInstance).forEach(baseRvViewModel -> {
            ItemDishViewModel itemDish = ((ItemDishViewModel) baseRvViewModel);
            itemDish.setAutoMinusAddQuantity(isAuto);
        });
        // A full refresh makes already-bound rows rebind with the new flag.
        notifyDataSetChanged();
    }

    private void showDialogOrderWasDone() {
        if (orderIsDone) {
            String title = FUtils.getString(R.string.dn_txt_notice);
            String message = FUtils.getString(R.string.dn_txt_msg_require_reset_dish_first);
            String label_danger = FUtils.getString(R.string.dn_txt_reset);
            String label_nature = FUtils.getString(R.string.L_ACTION_NO);
            // Reset calls the reset listener and then dismisses; the other button only dismisses.
            AlertDialogUtils.showAlert(getActivity(), title, message, label_danger, label_nature,
                    (dialogInterface, i) -> {
                        onClickResetListener.onClickReset();
                        dialogInterface.dismiss();
                    },
                    (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
        }
    }
}
