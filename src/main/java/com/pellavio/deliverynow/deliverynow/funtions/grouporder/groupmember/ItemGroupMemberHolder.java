/*
 * Holds one row of the group member list. initView looks up the row container, group icon, group
 * name, member count and arrow views from the item layout. renderData receives an
 * ItemGroupMemberModel that wraps a UserOrders. Row actions are declared through
 * OnActionGroupMemberListener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemGroupMemberHolder extends BaseRvViewHolder<ItemGroupMemberModel, ItemGroupMemberHolder.OnActionGroupMemberListener, GroupMemberHolderFactory> {
    private RelativeLayout llGroupMember;
    private ImageView icGroup;
    private TextView txtGroupName;
    private TextView txtMemberCount;
    private ImageView icArrow;

    public ItemGroupMemberHolder(ViewGroup parentView, @LayoutRes int layoutId, GroupMemberHolderFactory factory) {
        super(parentView, layoutId, factory);
    }

    @Override
    protected void initView() {
        llGroupMember = findViewById(R.id.ll_group_member);
        // Field names follow the layout ids, except icGroup, which is bound to img_res.
        icGroup = findViewById(R.id.img_res);
        txtGroupName = findViewById(R.id.txt_group_name);
        txtMemberCount = findViewById(R.id.txt_member_count);
        icArrow = findViewById(R.id.ic_arrow);
    }

    @Override
    protected void renderData(@NonNull ItemGroupMemberModel data, int position) {

    }

    /**
     * onItemClick takes no arguments, so the callback itself does not say which row was tapped.
     */
    public interface OnActionGroupMemberListener extends BaseViewListener {
        void onItemClick();
    }
}
