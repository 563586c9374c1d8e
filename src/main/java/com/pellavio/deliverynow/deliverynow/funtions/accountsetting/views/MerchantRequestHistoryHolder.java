/*
 * Holds references to the views of one merchant order-history row, all looked up by resource ID in
 * the constructor. The fields follow the row layout in three groups: an order header, a body with
 * customer details and price lines, and a footer with order status, shipper details and action
 * buttons. Callers fill the row by setting text, images and click listeners directly on these
 * public fields.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class MerchantRequestHistoryHolder extends BaseViewHolder {

    //header
    public View divider;
    public TextView txtOrderCode;
    public TextView txtResName;
    public TextView textAddress;
    //body
    public TextView txtCustomerName;
    public TextView txtCustomerPhone;
    public TextView txtCustomerAddress;
    public TextView txtTimeDeliver;
    public TextView txtPrice;
    public TextView txtShip;
    public TextView txtTotalPrice;
    //footer
    public ImageView icStatus;
    public TextView txtStatus;
    public RoundedVerified avatar;
    public TextView txtShipperName;
    public TextView txtShipperPhone;
    /**
     * Declared as plain View, so only View methods such as setting a click listener are available
     * on the call and report buttons without a cast.
     */
    public View btnCallShipper;
    public View btnReport;
    public TextView txtCallShipperShop;

    /**
     * The lookups run once for each holder, so a recycled row reuses these references on later
     * binds.
     */
    public MerchantRequestHistoryHolder(View itemView) {
        super(itemView);
        divider = findViewById(R.id.divider);
        txtOrderCode = findViewById(R.id.txt_order_code);
        txtResName = findViewById(R.id.txt_res_name);
        textAddress = findViewById(R.id.text_address);

        txtCustomerName = findViewById(R.id.txt_customer_name);
        txtCustomerPhone = findViewById(R.id.txt_customer_phone);
        txtCustomerAddress = findViewById(R.id.txt_customer_address);
        txtTimeDeliver = findViewById(R.id.txt_time_deliver);
        txtPrice = findViewById(R.id.txt_price);
        txtShip = findViewById(R.id.txt_ship);
        txtTotalPrice = findViewById(R.id.txt_total_price);

        icStatus = findViewById(R.id.ic_status);
        txtStatus = findViewById(R.id.txt_status);

        avatar = findViewById(R.id.avatar);
        txtShipperName = findViewById(R.id.txt_name_shipper);
        txtShipperPhone = findViewById(R.id.txt_shipper_phone);
        btnCallShipper = findViewById(R.id.btn_call_shipper);
        // The report button field is bound to the btn_rate_report resource ID.
        btnReport = findViewById(R.id.btn_rate_report);
        txtCallShipperShop = findViewById(R.id.txt_call_shipper_shop);
    }
}
