/*
 * Builds list view holders by view type. Dish rows get the quantity and note click listeners
 * passed to the constructor, and group header rows get a user order holder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class EditOrderDishHolderFactory extends BaseRvViewHolderFactory {

    /**
     * Both listeners are stored once and shared by every dish row this factory creates.
     */
    private ItemEditDishViewHolder.OnClickMinusAddListener onClickMinusAddListener;
    private ItemEditDishViewHolder.OnClickNoteDishListener onClickNoteDishListener;

    public EditOrderDishHolderFactory(FragmentActivity activity, ItemEditDishViewHolder.OnClickMinusAddListener onClickMinusAddListener
            , ItemEditDishViewHolder.OnClickNoteDishListener onClickNoteDishListener) {
        super(activity);
        this.onClickMinusAddListener = onClickMinusAddListener;
        this.onClickNoteDishListener = onClickNoteDishListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if(viewType == DNRvViewHolderType.TYPE_DISH){
            return new ItemEditDishViewHolder(parent, this, onClickMinusAddListener, onClickNoteDishListener);
        }else if(viewType == DNRvViewHolderType.TYPE_HEADER_GROUP_DISH){
            return new ItemUserOrderViewHolder(parent, this);
        }
        // Any view type other than a dish or a dish group header returns null, so no holder is
        // built for it.
        return null;
    }
}
