package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.DefaultViewHolderFactory;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

/**
 * Builds the rows of a member's dishes in a group order: a header per member (type 1) and a row
 * per dish (type 0); other types fall through to the default factory.
 */
public class GroupOrderDishFactory extends DefaultViewHolderFactory {

    private OnClickGroupOrderDishListener onClickGroupOrderDishListener;

    public GroupOrderDishFactory(Activity activity, OnClickGroupOrderDishListener onClickGroupOrderDishListener) {
        super(activity);
        this.onClickGroupOrderDishListener = onClickGroupOrderDishListener;
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemViewType.ITEM_HEADER) {
            return new HeaderGroupOrderDishHolder(parent, R.layout.dn_item_header_group_order_dish, activity);
        } else if (viewType == ItemViewType.ITEM_NORMAL) {
            return new ItemGroupOrderDishHolder(parent, R.layout.dn_item_group_order_dish, onClickGroupOrderDishListener);
        }
        return super.createViewHolder(parent, viewType);
    }
}
