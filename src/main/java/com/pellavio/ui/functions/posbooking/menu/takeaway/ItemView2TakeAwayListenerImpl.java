/*
 * Routes the add and minus taps of a dish row to dialogs. Add opens a topping chooser for the
 * row's dish group. Minus opens an edit dialog over the dishes already ordered for that row. Both
 * dialogs report back through the two result callbacks passed in at construction, and the
 * presenter passes itself for both.
 */
package com.pellavio.ui.functions.posbooking.menu.takeaway;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.ui.functions.posbooking.dialog.toppping.choose.POSToppingDialog;
import com.pellavio.ui.functions.posbooking.menu.ItemView2Listener;
import com.pellavio.ui.functions.posbooking.menu.MenuItemModel;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;

public class ItemView2TakeAwayListenerImpl implements ItemView2Listener {
    private POSToppingDialog.IPOSToppingDialogResult toppingDialogResult;
    private FragmentActivity activity;
    private POSEditTakeAwayOrderdishDialog.IPOSEditToppingDialogResult iposEditToppingDialogResult;

    public ItemView2TakeAwayListenerImpl(FragmentActivity activity, POSToppingDialog.IPOSToppingDialogResult toppingDialogResult, POSEditTakeAwayOrderdishDialog.IPOSEditToppingDialogResult iposEditToppingDialogResult) {
        this.activity = activity;
        this.toppingDialogResult = toppingDialogResult;
        this.iposEditToppingDialogResult = iposEditToppingDialogResult;
    }

    @Override
    public boolean onAdd(View v, MenuItemModel model) {
        // The row data must be a POSPair of dish group and right model; the raw cast fails at
        // runtime for any other data type.
        POSPair<DishGroup, MenuItemModel.RightModel> data = (POSPair) model.getData();
        POSToppingDialog selectTableDialog = new POSToppingDialog(activity, toppingDialogResult);
        selectTableDialog.setDishGroup(data.first);
        selectTableDialog.show();
        return true;
    }

    @Override

    public boolean onMinus(MenuItemModel model) {
        POSPair<DishGroup, MenuItemModel.RightModel> data = (POSPair) model.getData();
        data.first.getOptionGroups();
        // second is null only when the order had no dishes at all when the rows were built. In
        // that case minus opens nothing but still reports the tap as handled.
        if (data.second != null) {

            POSEditTakeAwayOrderdishDialog selectTableDialog = new POSEditTakeAwayOrderdishDialog(activity, iposEditToppingDialogResult);
            selectTableDialog.setDishGroup(data.first);
            // The dialog gets the result of OrderFilter.getClone over this row's dishes, not the
            // row's list itself. Edits come back to the order only through onEditToppingResult on
            // the presenter.
            OrderDishes cloneOrderDish = OrderFilter.getClone(data.second.orderDishes);
            selectTableDialog.setOrderDishes(cloneOrderDish);
            selectTableDialog.show();
        }
        return true;
    }
}
