/*
 * Row view holder for one order in the history list. initView looks up the row's views once.
 * renderData then fills them from the bound model's POSHistoryOrder: order code, date with a green
 * start time and optional end time, type, table, restaurant with a tap-through to its microsite,
 * status, dish count and total. Views are reused across orders, so each optional field is cleared
 * or hidden before it is set.
 */
package com.pellavio.ui.functions.posbooking.listorders;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.ui.functions.posbooking.model.Table;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;

public class POSOrderHeaderItem extends BaseRvViewHolder<OrderHistoryHeaderModel, BaseViewListener, BaseRvViewHolderFactory> {

    public View divider;
    private TextView
            tvMaDatHang,
            tvType,
            tvSumOfDish,
            tvSumOfPrice,
            tvResName,
            tvCreatedDate,
            tvAddress,
            tvStatus,
            tvTableName;
    private View llRestaurant;

    public POSOrderHeaderItem(View itemView, BaseRvViewHolderFactory holderFactory) {
        super(itemView, holderFactory);
    }

    /**
     * Builds the row from a parent and a layout resource, as POSListOrderView does.
     */
    public POSOrderHeaderItem(ViewGroup parentView,@LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        tvMaDatHang = (TextView) findViewById(R.id.tvMaDatHang);
        tvType = (TextView) findViewById(R.id.tvType);
        tvSumOfDish = (TextView) findViewById(R.id.tvSumOfDish);
        tvSumOfPrice = (TextView) findViewById(R.id.tvSumOfPrice);
        tvResName = (TextView) findViewById(R.id.tvResName);
        tvCreatedDate = (TextView) findViewById(R.id.tvCreatedDate);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvTableName = (TextView) findViewById(R.id.tvTableName);
        llRestaurant = findViewById(R.id.llRestaurant);
    }

    @Override
    protected void renderData(@NonNull OrderHistoryHeaderModel orderDetailHeaderModel, int position) {
        // The divider is hidden only on the first row, so separators appear between rows and not
        // above the list.
        divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        POSHistoryOrder order = orderDetailHeaderModel.getData();
        tvMaDatHang.setText(order.getOrderCode());
        // createTime is parsed with the same input pattern twice, once for the day/month/year and
        // once for hours and minutes.
        String createDate = DateUtils.formatStrDate(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
        String from = DateUtils.formatStrDate(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
        String finishTime = order.getFinishTime();
        // to stays null when finishTime is empty, so only the start time is shown.
        String to = null;
        if (!TextUtils.isEmpty(finishTime)) {
            to = DateUtils.formatStrDate(finishTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        }

        SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();

        // Both times use the green_rating colour from the login module's resources.
        int color = ContextCompat.getColor(getContext(), com.pellavio.login.R.color.green_rating);
        builder2.appendMultil(from, color, false);

        if (!TextUtils.isEmpty(to)) {
            builder2.appendNormal(" - ");
            builder2.appendMultil(to, color, false);
        }

        tvCreatedDate.setText(String.format("%s %s", createDate, builder2.build()));

        String type = order.getType();
        // Visibility follows getType, while the text comes from getStrType. INVISIBLE keeps the
        // view's space, so the row layout does not shift.
        if (!TextUtils.isEmpty(type)) {
            tvType.setText(order.getStrType());
            tvType.setVisibility(View.VISIBLE);
        }else {
            tvType.setVisibility(View.INVISIBLE);
        }

        Table table = order.getTable();
        // Table name, address and restaurant name are cleared first and then set only when
        // present, so a reused row does not keep the text of the order it showed before.
        tvTableName.setText(null);
        if(table != null){
            String tableName = table.getName();
            if(!TextUtils.isEmpty(tableName)){
                tvTableName.setText(tableName);
            }
        }

        Restaurant restaurant = order.getRestaurant();
        tvAddress.setText(null);
        tvResName.setText(null);
        // Clickability is reset together with the listener; setOnClickListener below makes the
        // view clickable again when a restaurant is present.
        llRestaurant.setOnClickListener(null);
        llRestaurant.setClickable(false);
        if (restaurant != null) {
            String address = restaurant.getAddress();
            if (!TextUtils.isEmpty(address)) {
                tvAddress.setText(address);
            }

            String nameRes = restaurant.getName();
            if (!TextUtils.isEmpty(nameRes)) {
                tvResName.setText(nameRes);
            }

            // The restaurant click listener is set only when a restaurant exists; otherwise it
            // stays cleared.
            llRestaurant.setOnClickListener(v -> {
                // The lambda captures restaurant and opens its microsite through the holder
                // factory's activity.
                FoodyAction.openMicrosite(restaurant.getId(), getViewFactory().getActivity());
            });
        }

        String status = order.getStatusName();
        if (!TextUtils.isEmpty(status)) {
            tvStatus.setText(status);
            tvStatus.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the status view's space when an order has no status name.
            tvStatus.setVisibility(View.INVISIBLE);
        }

        // Shows the total quantity as plain decimal text.
        tvSumOfDish.setText(String.valueOf(order.getTotalQty()));

        SpannableStringBuilder2 stringBuilder2 = new SpannableStringBuilder2();
        // These colours are resolved from the application instance, not from the row's context as
        // the date colour is.
        int colorBlack = ContextCompat.getColor(CustomApplication.getInstance(), com.pellavio.base.R.color.micro_site_title);
        int color_gray = ContextCompat.getColor(CustomApplication.getInstance(), com.pellavio.base.R.color.home_new_text_sub_title);
        String totalCost = UtilFuntions.getString(R.string.txt_total_cost);
        // Four spaces separate the label from the amount.
        stringBuilder2.appendMultil(totalCost + "    ", color_gray);
        Price finalValue = order.getFinalValue();
        // When finalValue is null, only the label is shown.
        if (finalValue != null) {
            // The amount is formatted by DecimalUtils.decimalFormatDefault and the unit is
            // appended with no space.
            stringBuilder2.appendMultil(String.format("%s%s",
                    DecimalUtils.decimalFormatDefault(finalValue.getAmountValue()), finalValue.getUnit()), colorBlack);
        }

        tvSumOfPrice.setText(stringBuilder2.build());
    }
}
