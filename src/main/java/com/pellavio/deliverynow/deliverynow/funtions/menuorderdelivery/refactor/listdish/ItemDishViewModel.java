/*
 * Wraps an OrderDish as a TYPE_DISH row; HeaderScrollDecoration checks this type. It also carries
 * highlight and auto-quantity flags, both false until set.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.OrderDish;

public class ItemDishViewModel extends BaseRvViewModel<OrderDish> {
    private boolean isHighLight;
    private boolean isAutoMinusAddQuantity;

    /**
     * Setting the view type here lets the adapter and the decoration recognise every instance as a
     * dish row.
     */
    public ItemDishViewModel(OrderDish data) {
        setData(data);
        setViewType(DNRvViewHolderType.TYPE_DISH);
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public boolean isAutoMinusAddQuantity() {
        return isAutoMinusAddQuantity;
    }

    public void setAutoMinusAddQuantity(boolean autoMinusAddQuantity) {
        isAutoMinusAddQuantity = autoMinusAddQuantity;
    }

}
