/*
 * Renders the draft list header row: a bold count, then the pluralised draft-order word, plus a
 * delete-all button. A tap on that button goes to onClickDeleteAllDraftOrder on the listener from
 * getEvent. The count comes from ItemHeaderDraftOrderViewModel and is only displayed; the header
 * itself deletes nothing.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;

import lt.talnetor.spanner.Spanner;
import lt.talnetor.spanner.Spans;

public class ItemHeaderDraftOrderViewHolder extends BaseRvViewHolder<ItemHeaderDraftOrderViewModel,
        ItemHeaderDraftOrderViewHolder.OnClickDeleteAllDraftOrderListener, ListDraftOrderViewHolderFactory> {

    private TextView txtTotalDraftOrder;
    private LinearLayout btnDeleteAllDraftOrder;
    private View headerTotalDraftOrder;

    public ItemHeaderDraftOrderViewHolder(ViewGroup parentView, ListDraftOrderViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_header_delete_all_draft_order, holderFactory);
    }

    @Override
    protected void initView() {
        headerTotalDraftOrder = findViewById(R.id.header_total_draft_order);
        txtTotalDraftOrder = (TextView) findViewById(R.id.txt_total_draft_order);
        btnDeleteAllDraftOrder = (LinearLayout) findViewById(R.id.btn_delete_all_draft_order);
    }

    @Override
    protected void renderData(@NonNull ItemHeaderDraftOrderViewModel data, int position) {
        // The number is written separately from the plural text, which FUtils.getQuantityString
        // picks by the same count. For example, 2 gives a bold "2", a space, then the plural form
        // for 2.
        int totalDraftOrder = data.getTotalDraftOrder();
        Spannable spTotal = new Spanner()
                .append(String.valueOf(totalDraftOrder), Spans.bold())
                .append(" ")
                .append(FUtils.getQuantityString(R.plurals.dn_draft_orders, totalDraftOrder));
        txtTotalDraftOrder.setText(spTotal);

        // The listener is set anew on every bind, replacing any set by an earlier item.
        btnDeleteAllDraftOrder.setOnClickListener(v -> {
            getEvent().onClickDeleteAllDraftOrder();
        });
    }

    public interface OnClickDeleteAllDraftOrderListener extends BaseViewListener {
        void onClickDeleteAllDraftOrder();
    }
}
