/*
 * Renders one draft order row from the GroupOrder inside ItemDraftOrderViewModel. The row shows a
 * red bracketed role label, the bold restaurant name, the restaurant address and a pluralised item
 * count. Taps on the inner item view and on the delete button are forwarded to the listener from
 * getEvent, using the nested interface's three callbacks.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.utils.FUtils;

import lt.talnetor.spanner.Spanner;
import lt.talnetor.spanner.Spans;

public class DraftOrderViewHolder extends BaseRvViewHolder<ItemDraftOrderViewModel, DraftOrderViewHolder.OnClickDeleteDraftOrderListener,
        ListDraftOrderViewHolderFactory> {

    private TextView btnDelete;
    private TextView txtResName;
    private TextView textAddress;
    private TextView textTotalItem;
    private SwipeLayout swipeLayout;
    private View relItem;

    public DraftOrderViewHolder(ViewGroup parentView, ListDraftOrderViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_draft_order, holderFactory);
    }

    @Override
    protected void initView() {
        swipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout);
        relItem = findViewById(R.id.rel_item);
        btnDelete = (TextView) findViewById(R.id.btn_delete);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        textAddress = (TextView) findViewById(R.id.text_address);
        textTotalItem = (TextView) findViewById(R.id.text_total_item);
    }

    @Override
    protected void renderData(@NonNull final ItemDraftOrderViewModel data, final int position) {
        final GroupOrder order = data.getData();

        // Host drafts get the draft-host label and all others the member label; the text becomes
        // "[label]", a space, then the bold name, with only the bracketed part in red.
        String label = order.isHostUser() ? FUtils.getString(R.string.dn_text_draft_host) : FUtils.getString(R.string.dn_text_member);
        Spannable spResName = new Spanner()
                .append("[" + label + "]", Spans.foreground(Color.RED))
                .append(" ")
                .append(order.getResDelivery().getName(), Spans.bold());
        txtResName.setText(spResName);
        textAddress.setText(order.getResDelivery().getAddress());

        int totalItem = order.getTotalOrderCount();
        // getQuantityString picks the plural form by totalItem and also formats totalItem into it,
        // so counts of 1 and 3 can get different wordings.
        String strTotalItem = getContext().getResources().getQuantityString(R.plurals.dn_txt_item, totalItem, totalItem);
        textTotalItem.setText(strTotalItem);

        // Only relItem handles taps; clearing the outer row's listener drops any listener a
        // previous bind may have set.
        itemView.setOnClickListener(null);
        // The lambdas capture position at bind time, so the index passed out is the one this row
        // had when it was rendered.
        relItem.setOnClickListener(v -> {
            getEvent().onItemClicked(position, order);
        });
        btnDelete.setOnClickListener(v -> {
            // The swipe panel is closed before the callback runs. Group orders go to
            // onDeleteDraftGroupOrder and the rest to onDeleteDraftOrder, both with the order id.
            swipeLayout.close();
            if (order.isGroupOrder())
                getEvent().onDeleteDraftGroupOrder(position, order.getId());
            else
                getEvent().onDeleteDraftOrder(position, order.getId());
        });
    }

    public interface OnClickDeleteDraftOrderListener extends BaseViewListener {
        void onDeleteDraftOrder(int position, String deliveryOrderId);

        void onDeleteDraftGroupOrder(int position, String orderId);

        void onItemClicked(int position, GroupOrder order);
    }
}
