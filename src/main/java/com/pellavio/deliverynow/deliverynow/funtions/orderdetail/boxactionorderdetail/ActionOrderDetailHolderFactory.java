/*
 * Builds the view holders for the order detail action list, giving each new holder the click
 * listener stored at construction. The type argument is ignored, so every holder is an
 * ItemActionOrderDetailViewHolder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class ActionOrderDetailHolderFactory extends BaseRvViewHolderFactory {

    private ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener;

    public ActionOrderDetailHolderFactory(FragmentActivity activity, ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener) {
        super(activity);
        this.onClickActionOrderListener = onClickActionOrderListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int typeHolder) {
        // The factory passes itself to the holder and then wires the shared listener, which may be
        // null if the constructor received null.
        ItemActionOrderDetailViewHolder itemViewHolder = new ItemActionOrderDetailViewHolder(parent, this);
        itemViewHolder.setEvent(onClickActionOrderListener);
        return itemViewHolder;
    }
}
