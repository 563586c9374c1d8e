/*
 * Binds one month group header in the transaction history list. It inflates the group layout and
 * looks up its three views once in initView. On each bind it fills the month label, a pluralized
 * transaction count and an expand arrow from the GroupItem's data and expanded state.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.TransactionHistoryFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.DNTransactionGroup;

public class TransactionGroupViewHolder extends BaseRvViewHolder<GroupItem<DNTransactionGroup>, BaseViewListener, TransactionHistoryFactory> {
    private TextView tvMonth;
    private TextView tvTransactionCount;
    private AppCompatImageView icExpand;


    public TransactionGroupViewHolder(ViewGroup parent, TransactionHistoryFactory viewFactory) {
        super(parent, R.layout.dn_paynow_transaction_group_item_layout, viewFactory);
    }

    @Override
    protected void initView() {
        tvMonth = findViewById(R.id.tvMonth);
        tvTransactionCount = findViewById(R.id.tvTransactionCount);
        icExpand = findViewById(R.id.icExpand);
    }

    @Override
    protected void renderData(@NonNull GroupItem<DNTransactionGroup> data, int position) {
        if (data.getData() != null) {
            tvMonth.setText(data.getData().getMonth());
            int count = data.getData().getTotalTransactionCount();
            // count is passed twice: first to choose the plural form of HAVE_TRANSACTION, then as
            // the format argument that fills the number into that form.
            tvTransactionCount.setText(tvTransactionCount.getContext().getResources().getQuantityString(R.plurals.HAVE_TRANSACTION, count, count));
            // The arrow shows only for groups with children. Its image switches between the
            // rotated-down arrow when expanded and the gray arrow when collapsed, and it is set on
            // every bind because a recycled holder keeps its previous image.
            if (data.hasChild()) {
                icExpand.setVisibility(View.VISIBLE);
                if (data.isExpaned()){
                    icExpand.setImageResource(R.drawable.ic_arrow_right_black_rotate_down);
                }else {
                    icExpand.setImageResource(R.drawable.ic_arrow_gray);
                }
            } else {
                icExpand.setVisibility(View.GONE);
            }

        }
    }
}
