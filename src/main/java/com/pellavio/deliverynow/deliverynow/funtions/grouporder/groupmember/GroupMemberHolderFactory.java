/*
 * Creates row holders for the group member list. Every request produces an ItemGroupMemberHolder
 * inflated from the group member item layout, with this factory passed in.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class GroupMemberHolderFactory extends BaseRvViewHolderFactory {
    public GroupMemberHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so each row uses the same layout.
        return new ItemGroupMemberHolder(parent, R.layout.dn_item_group_member, this);
    }
}
