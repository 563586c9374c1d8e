/*
 * Turns the add and minus taps on menu dish rows into dialogs. A tap on add opens a topping dialog
 * for the row's dish group, and its result goes to the topping callback. A tap on minus opens the
 * eat-in edit dialog with the row's ordered dishes, and its result goes to the edit callback. Both
 * handlers always return true.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.ui.functions.posbooking.dialog.toppping.choose.POSToppingDialog;
import com.pellavio.ui.functions.posbooking.menu.ItemView2Listener;
import com.pellavio.ui.functions.posbooking.menu.MenuItemModel;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;

public class ItemView2EateInListenerImpl implements ItemView2Listener {
    /**
     * Callbacks supplied by the creator and handed unchanged to each dialog opened here.
     */
    private POSToppingDialog.IPOSToppingDialogResult toppingDialogResult;
    private POSEditEatInOrderdishDialog.IPOSEditEateinToppingDialogResult iposEditToppingDialogResult;
    private FragmentActivity activity;

    public ItemView2EateInListenerImpl(FragmentActivity activity, POSToppingDialog.IPOSToppingDialogResult listener, POSEditEatInOrderdishDialog.IPOSEditEateinToppingDialogResult iposEditToppingDialogResult){
        this.activity=activity;
        this.toppingDialogResult = listener;
        this.iposEditToppingDialogResult=iposEditToppingDialogResult;
    }

    @Override
    public boolean onAdd(View v, MenuItemModel menuItemModel) {
        // first is the row's dish group and second holds what is already ordered for it; only
        // first is needed to add.
        POSPair<DishGroup, MenuItemModel.RightModel> data = menuItemModel.getData();
        POSToppingDialog selectTableDialog = new POSToppingDialog(activity, toppingDialogResult);
        selectTableDialog.setDishGroup(data.first);
        selectTableDialog.show();
        return true;
    }

    @Override
    public boolean onMinus(MenuItemModel menuItemModel) {
        POSPair<DishGroup, MenuItemModel.RightModel> data = menuItemModel.getData();
        // When nothing of this dish is in the order there is nothing to edit, so no dialog opens,
        // but the tap still counts as handled.
        if(data.second==null){
            return true;
        }
        POSEditEatInOrderdishDialog selectTableDialog = new POSEditEatInOrderdishDialog(activity,iposEditToppingDialogResult);
        selectTableDialog.setDishGroup(data.first);
        // The dialog receives the value from OrderFilter.getClone, not the row's own orderDishes
        // object.
        OrderDishes cloneOrderDish = OrderFilter.getClone(data.second.orderDishes);
        selectTableDialog.setOrderDishes(cloneOrderDish);
        selectTableDialog.show();

        return true;
    }
}
