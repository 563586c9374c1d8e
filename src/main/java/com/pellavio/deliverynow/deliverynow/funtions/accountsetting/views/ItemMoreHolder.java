/*
 * Binds a list row's icon and action-name text views once, when the holder is built, so an adapter
 * can set them on each bind without searching the view tree again.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.views;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class ItemMoreHolder extends BaseViewHolder {

    public AppCompatImageView icon;
    public TextView txtNameAction;

    public ItemMoreHolder(View itemView) {
        super(itemView);
        icon = findViewById(R.id.icon);
        txtNameAction = findViewById(R.id.txt_name_action);
    }

}
