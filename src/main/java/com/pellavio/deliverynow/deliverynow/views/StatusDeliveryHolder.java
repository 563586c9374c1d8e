/*
 * Keeps references to the name and color text views of one delivery status row, looked up when the
 * holder is built.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class StatusDeliveryHolder extends BaseViewHolder {
    public TextView txtName;
    public TextView txtColor;
    public StatusDeliveryHolder(View itemView) {
        super(itemView);
        txtName = (TextView) findViewById(R.id.txt_name_status_delivery);
        txtColor = (TextView) findViewById(R.id.txt_color_status_delivery);
    }
}
