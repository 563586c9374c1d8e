/*
 * Maps list view types to holders and layouts for the order detail screen: 2 header, 3 footer, 8
 * group header, 1 dish row. These types must match the ones POSOrderDetailView assigns to its
 * models.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class POSOrderFactory extends BaseRvViewHolderFactory {
    public POSOrderFactory(FragmentActivity activity) {
        super(activity);
    }

    public POSOrderFactory(FragmentActivity activity, boolean isLayoutHorizontal) {
        super(activity, isLayoutHorizontal);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        if (2 == viewType) {
            return new POSOrderHeader(parentView, R.layout.pos_order_detail_header);
        }else if(3 == viewType){
            return new POSOrderFooter(parentView, R.layout.pos_order_detail_footer,this);
        }else if(1 == viewType){
            return new POSOrderDetailItem(parentView, R.layout.menu_pos_item);
        } else if (8 == viewType) {
            return new GroupOrderDishHolder(parentView, R.layout.pos_group_order_item_header,this);
        }
        // Any other view type returns null, so every model in this list must use one of the four
        // types above.
        return null;
    }
}
