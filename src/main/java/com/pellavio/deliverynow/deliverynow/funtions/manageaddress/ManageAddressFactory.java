/*
 * Creates list row holders for saved addresses and hands each one the listener given at
 * construction, so delete and tap events from every row reach the same receiver.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ManageAddressFactory extends BaseRvViewHolderFactory {
    private ItemAddressHolder.OnClickActionItemAddressListener onClickActionItemAddressListener;
    public ManageAddressFactory(FragmentActivity activity,ItemAddressHolder.OnClickActionItemAddressListener onClickActionItemAddressListener){
        super(activity);
        this.onClickActionItemAddressListener=onClickActionItemAddressListener;
    }
    /**
     * The view type is ignored; every row uses the swipeable address layout and an
     * ItemAddressHolder.
     */
    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        ItemAddressHolder holder = new ItemAddressHolder(viewGroup, R.layout.dn_item_address_delivery_swipe, this);
        holder.setEvent(onClickActionItemAddressListener);
        return holder;
    }
}
