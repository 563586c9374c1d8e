/*
 * Caches the views of one order history row, covering the order's own details, its shipper, and
 * the call and report controls. All fifteen lookups run once in the constructor through the base
 * holder's findViewById. Nothing is bound here, so the code that owns this holder must fill the
 * text and attach click listeners.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;

public class HistoryOrderDeliveryHolder extends BaseRvViewHolder {
    public View divider;
    public TextView txtResName;
    public TextView textAddress;
    public TextView txtOrderId;
    public TextView txtType;
    public TextView txtOrderDate;
    public TextView txtDeliveryDate;
    public TextView txtTotalDish;
    public TextView txtTotalCost;
    public TextView txtStatus;
    public RoundedVerified avatar;
    public TextView txtNameShipper;
    /**
     * Typed as View rather than a button class, so the layout can use any view at this id without
     * a cast failing.
     */
    public View btnCallShipper;
    public TextView txtCallShipperShop;
    public View btnReport;

    public HistoryOrderDeliveryHolder(View itemView) {
        super(itemView);
        divider = findViewById(R.id.divider);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        textAddress = (TextView) findViewById(R.id.text_address);
        txtOrderId = (TextView) findViewById(R.id.txt_order_id);
        txtType = (TextView) findViewById(R.id.txt_type);
        txtOrderDate = (TextView) findViewById(R.id.txt_order_date);
        txtDeliveryDate = (TextView) findViewById(R.id.txt_delivery_date);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
        // The field name and the id differ: txtTotalCost is bound to txt_total_sum.
        txtTotalCost = (TextView) findViewById(R.id.txt_total_sum);
        // The status id is taken from the com.pellavio.tablenow R class, unlike the others here.
        txtStatus = (TextView) findViewById(com.pellavio.tablenow.R.id.txt_status);
        // The cast to RoundedVerified throws ClassCastException if the layout places another view
        // type at this id.
        avatar = (RoundedVerified) findViewById(R.id.avatar);
        txtNameShipper = (TextView) findViewById(R.id.txt_name_shipper);
        btnCallShipper = findViewById(R.id.btn_call_shipper);
        txtCallShipperShop = (TextView) findViewById(R.id.txt_call_shipper_shop);
        btnReport = findViewById(R.id.btnReport);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
