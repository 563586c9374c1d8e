/*
 * Binds one self-order history row from the POSHistoryOrder held in a SelfOrderItemViewModel.
 * initView caches the child views. renderData then fills the restaurant header, order type, submit
 * time, item total and status for each bound item, and installs the click handlers. Header clicks
 * open the restaurant microsite and row clicks open the POS order detail, both through the
 * activity supplied by the OrderHistoryViewHolderFactory.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.SelfOrderItemViewModel;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

public class SeftOrderHistoryViewHolder extends BaseRvViewHolder<SelfOrderItemViewModel, BaseViewListener, OrderHistoryViewHolderFactory> {
    private View divider;
    private TextView txtResName;
    private TextView textAddress, txtOrder, txtTotal;
    private View llHeaderRes;
    private RoundedVerified avatar;
    private TextView txtTypeOrder;
    private TextView txtStatus;
    private TextView txtSubmit;
    private ImageView imgStatus;

    public SeftOrderHistoryViewHolder(ViewGroup parentView, @LayoutRes int resId, OrderHistoryViewHolderFactory orderHistoryViewHolderFactory) {
        super(parentView, resId, orderHistoryViewHolderFactory);
    }

    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        llHeaderRes = findViewById(R.id.llHeaderRes);
        txtResName = findViewById(R.id.txt_res_name);
        textAddress = findViewById(R.id.text_address);
        txtOrder = findViewById(R.id.txt_order);
        txtSubmit = findViewById(R.id.txt_submit);
        txtTotal = findViewById(R.id.txt_total);
        avatar = findViewById(R.id.avatar);
        txtTypeOrder = findViewById(R.id.txt_type_order);
        // The status text view is looked up with the id from the tablenow R class, unlike the
        // other views of this row.
        txtStatus = findViewById(com.pellavio.tablenow.R.id.txt_status);
        imgStatus = findViewById(R.id.imgStatus);
    }

    @Override
    protected void renderData(@NonNull final SelfOrderItemViewModel model, int relativePosition) {
        // The first row of its section hides the divider so no line is drawn above it; every other
        // row shows it.
        if (relativePosition == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        final POSHistoryOrder order = model.getData();
        final Restaurant restaurant = order.getRestaurant();
        // Without a restaurant, the name, address and header click listener are left as they are.
        if(restaurant != null){
            String nameRes = restaurant.getName();
            if(!TextUtils.isEmpty(nameRes)){
                txtResName.setText(nameRes);
            }
            String address = restaurant.getAddress();
            if(!TextUtils.isEmpty(address)){
                textAddress.setText(address);
            }
            // The lambda captures this order's restaurant, so each bind replaces the header
            // listener with one for the current restaurant id.
            llHeaderRes.setOnClickListener(view -> FoodyAction.openMicrosite(restaurant.getId(), getViewFactory().getActivity()));
        }
        txtOrder.setText(order.getStrType());

        // Reformats the server create time from year-month-day order into day/month/year, keeping
        // the same clock time.
        String from = DateUtils.formatStrDate(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
        txtSubmit.setText(from);

        Price finalValue = order.getFinalValue();
        // Builds HTML such as "3 items - <b>amount</b>": the word is the plural form chosen for
        // the count, and after Html.fromHtml only the amount shows in bold.
        String strTotalformat = String.format("%s %s - <b>%s</b> ",
                order.getTotalQty(), FUtils.getQuantityString(R.plurals.text_item, order.getTotalQty()), finalValue.getAmountUnitStr());


        txtTotal.setText(Html.fromHtml(strTotalformat), TextView.BufferType.SPANNABLE);
        txtTypeOrder.setText(R.string.text_self_order);

        txtStatus.setText(order.getStatusName());

        // Status codes are compared case-sensitively: only "paid" counts as completed and only
        // "cancelled" as cancelled. Any other code sets neither flag, so the icon gets neither
        // state.
        boolean complelted = order.getStatusCode().equals("paid");
        boolean cancled = order.getStatusCode().equals("cancelled");
        String statusName = order.getStatusName();
        // The text colour comes from the order itself, not from the status code.
        txtStatus.setTextColor(order.getColorInt());
        UtilFuntions.showIconOrderStatus(imgStatus, complelted, cancled);

        // A row click opens the POS order detail screen for this order's id.
        itemView.setOnClickListener(v -> FoodyAction.openPOSOrderDetail(getViewFactory().getActivity(), order.getId()));
    }

}
