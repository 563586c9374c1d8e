/*
 * Renders the header row of one month in the expandable transaction list: the month text formatted
 * through CalendarUtils and a pluralised count of the group's transactions, with the amount view
 * hidden. initView looks up the view references, and each later bind reuses them.
 */
package com.pellavio.ui.functions.accountbalance.transaction.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.accountbalance.transaction.TransactionFactory;
import com.pellavio.ui.functions.accountbalance.transaction.model.TransactionGroup;

public class TransactionGroupViewHolder extends BaseRvViewHolder<GroupItem<TransactionGroup>, BaseViewListener, TransactionFactory> {
    private TextView tvMonth;
    private TextView tvTransactionCount;
    private TextView tvAmount;
    private Context context;

    public TransactionGroupViewHolder(View itemView, TransactionFactory holderFactory) {
        super(itemView, holderFactory);

    }

    public TransactionGroupViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView, layoutId);
    }

    public TransactionGroupViewHolder(ViewGroup parentView, @LayoutRes int layoutId, TransactionFactory holderFactory) {
        super(parentView, layoutId, holderFactory);
    }

    /**
     * This is the only constructor that stores a Context. renderData reads resources through it,
     * so holders built with the other constructors have none.
     */
    public TransactionGroupViewHolder(ViewGroup parentView, @LayoutRes int layoutId, TransactionFactory holderFactory, Context context) {
        super(parentView, layoutId, holderFactory);
        this.context=context;
    }

    @Override
    protected void initView() {
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvTransactionCount = (TextView) findViewById(R.id.tvTransactionCount);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
    }

    @Override
    protected void renderData(@NonNull GroupItem<TransactionGroup> data, int adapterPosition) {
        if (data.getData() != null) {
            tvAmount.setVisibility(View.GONE);
            tvMonth.setText(CalendarUtils.convertDateYYDD(data.getData().getMonth()));
            // The count is the size of the parsed list, not totalTransactionCount.
            int transactionCount = data.getData().getTransactions().size();
            // The count is passed both to choose the plural form and as the format argument; for
            // example, 1 selects the singular string and fills in 1.
            tvTransactionCount.setText(context.getResources().getQuantityString(R.plurals.HAVE_TRANSACTION,transactionCount,transactionCount));
        }
    }
}
