/*
 * Holds the views of one ordered-dish row, looked up once by id in the constructor so an adapter
 * can fill them directly: a quantity-and-name group with quantity text and icon, the dish name,
 * the price, and a minus button wrapped in its own frame.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class AttributeOrderDishHolder extends BaseViewHolder {
    public LinearLayout llQuantityName;
    public TextView txtQuantity;
    public ImageView ivQuantity;
    public TextView txtName;
    public ImageView btnMinus;
    public TextView txtPrice;
    public FrameLayout flMinus;

    /**
     * Each cast assumes the row layout declares that id with that widget type; a mismatched type
     * fails here with a ClassCastException.
     */
    public AttributeOrderDishHolder(View itemView) {
        super(itemView);
        llQuantityName = (LinearLayout) findViewById(R.id.ll_quantity_name);
        txtQuantity = (TextView) findViewById(R.id.txt_quantity);
        ivQuantity = (ImageView) findViewById(R.id.iv_quantity);
        txtName = (TextView) findViewById(R.id.txt_name);
        btnMinus = (ImageView) findViewById(R.id.btn_minus);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        flMinus = (FrameLayout) findViewById(R.id.flBtnMinus);
    }
}
