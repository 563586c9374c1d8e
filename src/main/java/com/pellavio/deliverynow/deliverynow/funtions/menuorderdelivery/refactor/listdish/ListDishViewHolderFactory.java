/*
 * Builds the list's row holders by matching a view type to one of three holder classes, each of
 * which is given this factory. Only dish rows also receive the two click listeners and the two
 * display flags. The flags are passed as they stand when each holder is created, so the setters
 * should run before the list builds its rows.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ListDishViewHolderFactory extends BaseRvViewHolderFactory {

    protected ItemDishViewHolder.OnClickMinusAddListener onClickMinusAddListener;
    protected ItemDishViewHolder.OnClickItemDishListener onClickItemDishListener;


    /**
     * Defaults to showing the minus/add buttons. configCityOrPlaceClose starts false, as Java
     * booleans do.
     */
    private boolean showBtnMinusAddDish = true;
    private boolean configCityOrPlaceClose;

    public ListDishViewHolderFactory(FragmentActivity mActivity, ItemDishViewHolder.OnClickMinusAddListener onClickMinusAddListener,
                                     ItemDishViewHolder.OnClickItemDishListener onClickItemDishListener) {
        super(mActivity);
        this.onClickMinusAddListener = onClickMinusAddListener;
        this.onClickItemDishListener = onClickItemDishListener;
    }


    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // A view type matching none of the three branches falls through and yields null.
        if (viewType == DNRvViewHolderType.TYPE_HEADER_GROUP_DISH) {
            return new ItemHeaderGroupDishViewHolder(parent, this);
        } else if (viewType == DNRvViewHolderType.TYPE_DISH) {
            return new ItemDishViewHolder(parent, this, showBtnMinusAddDish, configCityOrPlaceClose, onClickMinusAddListener, onClickItemDishListener);
        } else if (viewType == DNRvViewHolderType.TYPE_HORIZONTAL_RELATED) {
            return new ItemHorizontalRelateViewHolder(parent, this);
        }
        return null;
    }

    public void setShowBtnMinusAddDish(boolean showBtnMinusAddDish) {
        this.showBtnMinusAddDish = showBtnMinusAddDish;
    }

    public void setConfigCityOrPlaceClose(boolean configCityOrPlaceClose) {
        this.configCityOrPlaceClose = configCityOrPlaceClose;
    }
}
