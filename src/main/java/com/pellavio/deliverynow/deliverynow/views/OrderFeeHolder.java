/*
 * Holds one fee row: name, value and cost labels, plus views for removing a promotion code and
 * showing ship-fee and VAT-invoice info, each looked up with findViewById when the holder is
 * built.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class OrderFeeHolder extends BaseViewHolder {

    public TextView txtName = findViewById(R.id.txt_name);
    public TextView txtValue = findViewById(R.id.txt_value);
    public TextView txtCost = findViewById(R.id.txt_cost);

    public View btnRemovePromotionCode = findViewById(R.id.btn_remove_promotion_code);
    public View btnShipFeeInfo = findViewById(R.id.btn_ship_fee_info);
    public View btnVatInvoiceInfo = findViewById(R.id.btn_vat_invoice_info);

    public OrderFeeHolder(View itemView) {
        super(itemView);
    }
}
