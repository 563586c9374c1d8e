/*
 * Chooses which row holder to build for a view type in the group order dish list: a user header, a
 * dish row or a food row. Any other view type gives null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ListGroupOrderDishHolderFactory extends BaseRvViewHolderFactory {

    public ListGroupOrderDishHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // 1: header row, 0: dish row
        return viewType == 1
                ? new ItemGroupOrderDishViewHeaderHolder(parent, this)
                : viewType == 0 ? new ItemGroupOrderDishViewHolder(parent, this)
                : viewType == DNRvViewHolderType.TYPE_GROUP_ORDER_FOOD ? new ItemFoodViewHolder(parent, this) : null;
    }
}
