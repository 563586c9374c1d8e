/*
 * Builds view holders for the group-order dish list: group headers, dish rows as
 * ItemGroupDishViewHolder, and horizontal related-dish rows. The two flags kept here are copied
 * into each dish holder when it is created, so they must be set before holders are built; a later
 * change only reaches holders created afterwards.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemDishViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemHeaderGroupDishViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemHorizontalRelateViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ListDishViewHolderFactory;

public class ListGroupDishViewHolderFactory extends ListDishViewHolderFactory {
    /**
     * Defaults: buttons shown, city or place not closed.
     */
    private boolean showBtnMinusAddDish = true, configCityOrPlaceClose;

    public ListGroupDishViewHolderFactory(FragmentActivity activity,
                                          ItemDishViewHolder.OnClickMinusAddListener onClickMinusAddListener,
                                          ItemDishViewHolder.OnClickItemDishListener onClickItemDishListener) {
        super(activity, onClickMinusAddListener, onClickItemDishListener);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {

        // Any view type other than the three handled returns null.
        return viewType == DNRvViewHolderType.TYPE_HEADER_GROUP_DISH
                ? new ItemHeaderGroupDishViewHolder(parentView, this)
                : viewType == DNRvViewHolderType.TYPE_DISH
                ? new ItemGroupDishViewHolder(parentView, this, showBtnMinusAddDish, configCityOrPlaceClose, onClickMinusAddListener, onClickItemDishListener)
                : viewType == DNRvViewHolderType.TYPE_HORIZONTAL_RELATED ? new ItemHorizontalRelateViewHolder(parentView, this) : null;
    }

    @Override
    public void setShowBtnMinusAddDish(boolean showBtnMinusAddDish) {
        // Stored in this class's own field, which is what createViewHolder reads for dish rows.
        this.showBtnMinusAddDish = showBtnMinusAddDish;
    }

    @Override
    public void setConfigCityOrPlaceClose(boolean configCityOrPlaceClose) {
        this.configCityOrPlaceClose = configCityOrPlaceClose;
    }
}
