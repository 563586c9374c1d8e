/*
 * Maps list view types to row holders. The member type gets an ItemListMemberHolder and the
 * member-group-header type gets an ItemListMemberGroupHolder, each inflated from its own layout
 * with this factory passed in. It also stores the remove listener that the presenter supplies.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.managemember;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ManageListMemberHolderFactory extends BaseRvViewHolderFactory {

    private ItemListMemberHolder.OnClickActionListMemberListener onClickActionListMemberListener;

    public ManageListMemberHolderFactory(FragmentActivity activity, ItemListMemberHolder.OnClickActionListMemberListener onClickActionListMemberListener) {
        super(activity);
        this.onClickActionListMemberListener = onClickActionListMemberListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Starts as null and stays null for any view type other than the two handled, so null is
        // what is returned for those types.
        BaseRvViewHolder viewHolder = null;
        if (viewType == DNRvViewHolderType.TYPE_MEMBER_GROUP) {
            viewHolder = new ItemListMemberHolder(parent, R.layout.dn_item_list_member, this);
        } else if (viewType == DNRvViewHolderType.TYPE_MEMBER_GROUP_HEADER) {
            viewHolder = new ItemListMemberGroupHolder(parent, R.layout.dn_item_header_group_member, this);
        }
        return viewHolder;
    }
}
