/*
 * Holds the divider and the WebView used for the title of one promotion row, looked up once from
 * the item view.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;
import android.webkit.WebView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class PromotionHolder extends BaseViewHolder {
    public View divider;
    public WebView txtTitle;

    public PromotionHolder(View itemView) {
        super(itemView);

        divider = findViewById(R.id.divider);
        txtTitle = (WebView) findViewById(R.id.txt_title);
    }
}
