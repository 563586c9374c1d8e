/*
 * Handles the add and minus buttons of a take-away menu dish row by opening topping dialogs. onAdd
 * opens POSToppingDialog for the row's dish group and reports the pressed view through IPosition.
 * onMinus opens CBPOSEditTakeAwayOrderdishDialog on the dishes already ordered for that row.
 * Results flow back through the two result interfaces passed to the constructor.
 */
package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.ui.functions.posbooking.dialog.toppping.choose.POSToppingDialog;
import com.pellavio.ui.functions.posbooking.menu.ItemView2Listener;
import com.pellavio.ui.functions.posbooking.menu.MenuItemModel;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;

public class CBItemView2TakeAwayListenerImpl implements ItemView2Listener {
    private FragmentActivity                        activity;
    private POSToppingDialog.IPOSToppingDialogResult toppingDialogResult;
    private IPOSEditToppingDialogResult             iposEditToppingDialogResult;
    IPosition                                     iPosition;

    public CBItemView2TakeAwayListenerImpl(FragmentActivity activity,
                                           POSToppingDialog.IPOSToppingDialogResult toppingDialogResult,
                                           IPOSEditToppingDialogResult iposEditToppingDialogResult,
                                           IPosition iPosition) {
        this.activity = activity;
        this.toppingDialogResult = toppingDialogResult;
        this.iposEditToppingDialogResult = iposEditToppingDialogResult;
        this.iPosition = iPosition;
    }

    @Override
    public boolean onAdd(View v, MenuItemModel data) {
        POSPair<DishGroup, MenuItemModel.RightModel> dataRes = data.getData();
        POSToppingDialog selectTableDialog = new POSToppingDialog(activity, toppingDialogResult);
        selectTableDialog.setDishGroup(dataRes.first);
        selectTableDialog.show();
        // Recording the pressed view lets the receiver start the add-to-cart animation from it
        // when the dialog returns a dish.
        iPosition.onClickPosition(v);
        return true;
    }

    @Override
    public boolean onMinus(MenuItemModel data) {
        POSPair<DishGroup, MenuItemModel.RightModel> dataRes = data.getData();
        dataRes.first.getOptionGroups();
        // second is null when the order had no dishes at all while the rows were built, and minus
        // then does nothing. A row with zero matches still has a RightModel, holding an empty
        // list.
        if(dataRes.second != null){
            CBPOSEditTakeAwayOrderdishDialog selectTableDialog = new CBPOSEditTakeAwayOrderdishDialog(activity, iposEditToppingDialogResult);
            selectTableDialog.setDishGroup(dataRes.first);
            // The dialog receives OrderFilter.getClone of the row's dishes rather than the row's
            // own list. Edits come back through iposEditToppingDialogResult.
            OrderDishes orderDish = OrderFilter.getClone(dataRes.second.orderDishes);
            selectTableDialog.setOrderDishes(orderDish);
            selectTableDialog.show();
        }
        return true;
    }
}
