package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

/**
 * Holder for a single-text row; the layout must contain txt_view.
 */
public class CommonItemTextHolder extends BaseViewHolder {
    public TextView textView;

    public CommonItemTextHolder(View itemView) {
        super(itemView);
        textView = (TextView) findViewById(R.id.txt_view);
    }
}
