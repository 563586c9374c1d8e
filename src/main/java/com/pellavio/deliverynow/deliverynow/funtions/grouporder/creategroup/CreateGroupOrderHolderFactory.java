/*
 * Builds every row of the group order list as an ItemGroupOrderHolder inflated from
 * dn_item_group_order, whatever the viewType. Each row gets this factory and the one click
 * listener given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class CreateGroupOrderHolderFactory extends BaseRvViewHolderFactory {
    /**
     * Shared by all holders this factory creates, so it receives every row's click actions.
     */
    private ItemGroupOrderHolder.OnClickActionGroupOrderListener onClickActionGroupOrderListener;

    public CreateGroupOrderHolderFactory(FragmentActivity fragmentActivity, ItemGroupOrderHolder.OnClickActionGroupOrderListener onClickActionGroupOrderListener) {
        super(fragmentActivity);
        this.onClickActionGroupOrderListener = onClickActionGroupOrderListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ItemGroupOrderHolder holder = new ItemGroupOrderHolder(parent, R.layout.dn_item_group_order, this, onClickActionGroupOrderListener);
        // The same listener is given both through the constructor and through setEvent.
        holder.setEvent(onClickActionGroupOrderListener);
        return holder;
    }

}
