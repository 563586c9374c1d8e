/*
 * Binds one transaction row inside an expanded month group. It shows the transaction's day/month
 * and time, a thumbnail, and the amount, action and status text in server-supplied colors, plus an
 * optional balance line and restaurant name. A tap opens the transaction detail screen. Views are
 * looked up once in initView, and each bind with non-null data rewrites their text, colors and
 * visibility from the TransactionHistory. A tap goes through the factory's touch guard and passes
 * the factory's card on to the detail screen.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.viewholder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.common.model.ImageResource;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.TransactionHistoryFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.TransactionHistory;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

import java.util.Calendar;

public class TransactionNormalViewHolder extends BaseRvViewHolder<ChildrenItem<TransactionHistory>, BaseViewListener,
        TransactionHistoryFactory> {
    private RelativeLayout llItem;
    private LinearLayout llTime;
    private TextView tvDate;
    private TextView tvHour;
    private AppCompatImageView icTransaction;
    private LinearLayout llAction;
    private TextView tvAmount;
    private TextView tvAction;
    private TextView tvStatus;
    private TextView tvResName;
    private LinearLayout llBalance;
    private TextView tvBalance;

    public TransactionNormalViewHolder(ViewGroup parent, TransactionHistoryFactory viewFactory) {
        super(parent, R.layout.dn_paynow_transaction_item_layout, viewFactory);
    }

    @Override
    protected void initView() {
        llItem = findViewById(R.id.llItem);

        llTime = findViewById(R.id.llTime);
        tvDate = findViewById(R.id.tvDate);
        tvHour = findViewById(R.id.tvHour);

        icTransaction = findViewById(R.id.icTransaction);

        llAction = findViewById(R.id.llAction);
        tvAmount = findViewById(R.id.tvAmount);
        tvAction = findViewById(R.id.tvAction);
        tvStatus = findViewById(R.id.tvStatus);

        tvResName = findViewById(R.id.tvResName);

        llBalance = findViewById(R.id.llBalance);
        tvBalance = findViewById(R.id.tvBalance);

    }

    @Override
    protected void renderData(@NonNull ChildrenItem<TransactionHistory> itemData, int position) {
        if (itemData.getData() != null) {
            final TransactionHistory transactionHistory = itemData.getData();
            // The date string becomes a Calendar, with null as the second argument. The lines
            // below print day then month, and hours then minutes, each zero-padded to two digits:
            // day 5 of month 3 at 9:07 gives 05/03 and 09:07.
            Calendar calendar = CalendarUtils.getCalendar(transactionHistory.getDate(), null);
            tvDate.setText(String.format("%02d/%02d", CalendarUtils.getDay(calendar),
                    CalendarUtils.getMonth(calendar)));
            tvHour.setText(String.format("%02d:%02d", CalendarUtils.getHours(calendar),
                    CalendarUtils.getMinute(calendar)));

            // With no photo the URL stays empty, and the loader is still called with that empty
            // URL and the gray color resource.
            String imageUrl = "";
            if (transactionHistory.getPhoto() != null) {
                // Uses the URL of whatever image variant getBestImageForSize returns for 100.
                ImageResource imageResource = transactionHistory.getPhoto().getBestImageForSize(100);
                imageUrl = imageResource.getURL();
            }
            ImageLoader.getInstance().loadNoCrop(getContext(), icTransaction,
                    R.color.gray_dddddd, imageUrl);
            String strAmount = transactionHistory.getAmountDisplay();
            tvAmount.setText(strAmount);
            tvAction.setText(transactionHistory.getAction());
            tvStatus.setText(transactionHistory.getStatus());

            // Color.parseColor throws on a missing or malformed color string. Each of the three
            // color blocks here catches that, logs the stack trace and falls back to the
            // green_rating color.
            int colorAmount;
            try {
                colorAmount = Color.parseColor(transactionHistory.getAmountColorDisplay());
            } catch (Exception e) {
                FLog.d(Log.getStackTraceString(e));
                colorAmount = FUtils.getColor(R.color.green_rating);
            }
            tvAmount.setTextColor(colorAmount);

            int colorStatus;
            try {
                colorStatus = Color.parseColor(transactionHistory.getStatusColor());
            } catch (Exception e) {
                FLog.d(Log.getStackTraceString(e));
                colorStatus = FUtils.getColor(R.color.green_rating);
            }
            tvStatus.setTextColor(colorStatus);

            // The balance row is shown only when the balance text is non-empty. A null or empty
            // value hides it with GONE, so it takes no space. Its color falls back the same way as
            // amount and status.
            if (!TextUtils.isEmpty(transactionHistory.getBalanceDisplay())) {
                llBalance.setVisibility(View.VISIBLE);
                tvBalance.setText(transactionHistory.getBalanceDisplay());
                int colorBalance;
                try {
                    colorBalance = Color.parseColor(transactionHistory.getBalanceColorDisplay());
                } catch (Exception e) {
                    FLog.d(Log.getStackTraceString(e));
                    colorBalance = FUtils.getColor(R.color.green_rating);
                }
                tvBalance.setTextColor(colorBalance);
            } else {
                llBalance.setVisibility(View.GONE);
            }

            // The restaurant name line needs the whole chain: an order, its delivery restaurant
            // and a non-empty name. If any link is missing, the line is hidden.
            if (transactionHistory.getOrder() != null
                    && transactionHistory.getOrder().getResDelivery() != null
                    && !TextUtils.isEmpty(transactionHistory.getOrder().getResDelivery().getName())) {
                tvResName.setText(transactionHistory.getOrder().getResDelivery().getName());
                tvResName.setVisibility(View.VISIBLE);
            } else {
                tvResName.setVisibility(View.GONE);
            }

            // The listener is set again on every bind and captures this item's transaction, so a
            // recycled row opens the detail for its current item. The factory's touch guard check
            // must pass first. The detail is opened by transaction id together with the factory's
            // card.
            itemView.setOnClickListener(v -> {
                if (getViewFactory().getTouchPrevent().check()) {
                    DNFoodyAction.openDetailTopupTransaction(getActivity(), null, null, transactionHistory.getId(), getViewFactory().getcCard());
                }
            });
        }
    }
}
