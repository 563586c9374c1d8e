/*
 * Builds one row holder type for every viewType: an ItemGroupMemberOrderIDHolder inflated from
 * dn_item_send_group_member_order_id, with this factory passed in as its owner.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class GroupMemberOrderIDHolderFactory extends BaseRvViewHolderFactory {

    public GroupMemberOrderIDHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup v, int viewType) {
        return new ItemGroupMemberOrderIDHolder(v, R.layout.dn_item_send_group_member_order_id, this);
    }
}
