/*
 * Holds the image, name and address views of a simple restaurant row, resolved once from the item
 * view.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class ResSimpleHolder extends BaseViewHolder {
    public ImageView imgRes;
    public TextView txtResName, txtResAddress;

    public ResSimpleHolder(View itemView) {
        super(itemView);

        imgRes = (ImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtResAddress = (TextView) findViewById(R.id.txt_res_address);
    }
}
