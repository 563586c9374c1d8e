/*
 * Renders one transaction row under a month header: the formatted date, the action text, and the
 * amount with its unit, coloured by the sign of the numeric amount. Rows that the expandable list
 * item flags as bold get a light gray background instead of white.
 */
package com.pellavio.ui.functions.accountbalance.transaction.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.accountbalance.transaction.TransactionFactory;
import com.pellavio.ui.functions.accountbalance.transaction.model.Transaction;

public class TransactionNormalViewHolder extends BaseRvViewHolder<ChildrenItem<Transaction>, BaseViewListener, TransactionFactory> {
    private LinearLayout llItem;
    private TextView tvDate, tvAction, tvAmount;

    public TransactionNormalViewHolder(View itemView, TransactionFactory holderFactory) {
        super(itemView, holderFactory);
    }

    public TransactionNormalViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView, layoutId);
    }

    public TransactionNormalViewHolder(ViewGroup parentView, @LayoutRes int layoutId, TransactionFactory holderFactory) {
        super(parentView, layoutId, holderFactory);
    }

    @Override
    protected void initView() {
        llItem = (LinearLayout) findViewById(R.id.llItem);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvAction = (TextView) findViewById(R.id.tvAction);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
    }

    @Override
    protected void renderData(@NonNull ChildrenItem<Transaction> data, int adapterPosition) {
        if (data.getData() != null) {
            // Both branches set the background, so a reused row never keeps the previous item's
            // shade.
            llItem.setBackgroundResource(data.isBold()?R.color.gray_light:R.color.white);
            tvDate.setText(CalendarUtils.convertDateDDMMYYYYHHMM(data.getData().getDate(),true));
            tvAction.setText(data.getData().getAction());
            final Transaction transaction=data.getData();
            int amountValue=transaction.getAmountValue();
            String amountDisplay=transaction.getAmountDisplay();
            final int color;
            // Zero and positive amounts show green and negative ones red. The display string is
            // shown as received, so the colour comes from amountValue, not from the text.
            if (amountValue >= 0) {
                color = R.color.green_rating;
            } else {
                color = R.color.red_rating;
            }
            // For example, display "150" and unit "pts" give "150 pts".
            tvAmount.setText(amountDisplay+" "+data.getData().getUnit());
            tvAmount.setTextColor(ContextCompat.getColor(tvAmount.getContext(), color));
            // Unlike the amount, the action uses a strict test: 0 gives green amount text but a
            // gray action, while 5 makes both green.
            int textColor=amountValue > 0 ? R.color.green_rating : R.color.gray;
            tvAction.setTextColor(ContextCompat.getColor(tvAction.getContext(), textColor));
        }
    }
}
