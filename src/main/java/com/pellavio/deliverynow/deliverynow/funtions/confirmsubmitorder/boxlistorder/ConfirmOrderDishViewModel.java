/*
 * Wraps one OrderDish as a list row tagged TYPE_DISH, with two display flags the dish holder
 * reads: whether to show the divider under the row and whether to color it as highlighted.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.OrderDish;

public class ConfirmOrderDishViewModel extends BaseRvViewModel<OrderDish> {
    /**
     * True by default; cleared only for the last row when no view-more row follows it.
     */
    private boolean showDivider = true;
    private boolean isHighLight;

    public ConfirmOrderDishViewModel(OrderDish data) {
        setData(data);
        setViewType(DNRvViewHolderType.TYPE_DISH);
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }
}
