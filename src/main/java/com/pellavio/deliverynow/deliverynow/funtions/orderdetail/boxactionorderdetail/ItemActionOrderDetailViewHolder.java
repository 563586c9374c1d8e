/*
 * Binds one action entry to a button in the order-detail action list. It shows the action name and
 * uses a red background for the "action_delete" and "action_cancel" ids and the default background
 * for any other id. A tap reports the action's id and name to the listener returned by getEvent().
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;

public class ItemActionOrderDetailViewHolder
        extends BaseRvViewHolder<ActionOrderDetail, ItemActionOrderDetailViewHolder.OnClickActionOrderListener, ActionOrderDetailHolderFactory> {

    private TextView btnActionOrderDetail;

    public ItemActionOrderDetailViewHolder(ViewGroup parentView, ActionOrderDetailHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_action_order_detail, holderFactory);
    }

    @Override
    protected void initView() {
        btnActionOrderDetail = (TextView) findViewById(R.id.btn_action_order_detail);
    }

    @Override
    protected void renderData(@NonNull ActionOrderDetail data, int position) {
        btnActionOrderDetail.setText(data.getActionName());
        if ("action_delete".equals(data.getId()) || "action_cancel".equals(data.getId())) {
            btnActionOrderDetail.setBackground(FUtils.getDrawable(R.drawable.dn_bg_red_radius));
        } else {
            btnActionOrderDetail.setBackground(FUtils.getDrawable(R.drawable.dn_bg_item_action_order_detail));
        }
        // A new click listener is set on every bind, replacing the one left by the holder's
        // previous item. getEvent() is read at tap time, so a tap is ignored if no listener is
        // attached then.
        btnActionOrderDetail.setOnClickListener(view -> {
            if (getEvent() != null) {
                getEvent().onClickActionOrder(data.getId(), data.getActionName());
            }
        });
    }

    /**
     * Receives the raw action id together with its display name; the id, not the name, is the
     * value the red-background check above compares.
     */
    public interface OnClickActionOrderListener extends BaseViewListener {
        void onClickActionOrder(String actionId, String actionName);
    }
}
