/*
 * Row holder for group-member order-ID items, bound to ItemGroupMemberOrderIDModel data, an
 * OnActionGroupMemberListener callback and GroupMemberOrderIDHolderFactory. initView looks up the
 * row container, the two icons and the two text views by id in the inflated layout. The nested
 * listener interface declares the single onItemClick callback, and it extends BaseViewListener so
 * the base holder can carry it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemGroupMemberOrderIDHolder extends BaseRvViewHolder<ItemGroupMemberOrderIDModel, ItemGroupMemberOrderIDHolder.OnActionGroupMemberListener, GroupMemberOrderIDHolderFactory> {
    private RelativeLayout llGroupMember;
    private ImageView icGroup, icChecked;
    private TextView txtGroupName, txtMemberCount;

    public ItemGroupMemberOrderIDHolder(ViewGroup parentView, @LayoutRes int resId, GroupMemberOrderIDHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }


    @Override
    protected void initView() {
        // The casts must match the view types in the row layout, or a ClassCastException is thrown
        // when the holder is created.
        llGroupMember = (RelativeLayout) findViewById(R.id.ll_group_member);
        icGroup = (ImageView) findViewById(R.id.img_res);
        txtGroupName = (TextView) findViewById(R.id.txt_group_name);
        txtMemberCount = (TextView) findViewById(R.id.txt_member_count);
        icChecked = (ImageView) findViewById(R.id.ic_checked);
    }

    @Override
    protected void renderData(@NonNull ItemGroupMemberOrderIDModel data, int position) {

    }

    public interface OnActionGroupMemberListener extends BaseViewListener {
        void onItemClick();
    }

}
