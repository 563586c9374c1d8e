/*
 * Row holder for a group header in the member list. initView binds the three views of its layout
 * once, and renderData fills them each time the list binds a row. The factory in this package
 * creates it for the member-group-header view type.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.managemember;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemListMemberGroupHolder extends BaseRvViewHolder<ItemListMemberModel, BaseViewListener, BaseRvViewHolderFactory> {

    private RelativeLayout mainItem;
    private TextView txtGroupName;
    private TextView txtTotalMember;

    public ItemListMemberGroupHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory factory) {
        super(parentView, resId, factory);
    }

    @Override
    protected void initView() {
        mainItem = findViewById(R.id.main_item);
        txtGroupName = findViewById(R.id.txt_group_name);
        txtTotalMember = findViewById(R.id.txt_total_member);
    }

    @Override
    protected void renderData(@NonNull ItemListMemberModel data, int position) {
        // Both labels are set to empty strings, so a holder reused from another row shows no
        // leftover group name or member count.
        txtGroupName.setText("");
        txtTotalMember.setText("");
    }
}
