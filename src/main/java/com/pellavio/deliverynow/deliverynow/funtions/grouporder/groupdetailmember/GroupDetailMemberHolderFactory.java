/*
 * Creates row holders for the group detail member list. Every request produces a
 * GroupDetailMemberHolder inflated from the detail member item layout, with this factory passed
 * in.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class GroupDetailMemberHolderFactory extends BaseRvViewHolderFactory {
    public GroupDetailMemberHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so each row uses the same holder and layout.
        return new GroupDetailMemberHolder(parent, R.layout.dn_item_group_detail_member, this);
    }
}
