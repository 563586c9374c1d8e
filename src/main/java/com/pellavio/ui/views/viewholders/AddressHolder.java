/*
 * Caches the address name and address text views of one row, found once in the constructor so that
 * code binding the row can set them directly.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class AddressHolder extends BaseRvViewHolder {
    public TextView txtAddressName;
    public TextView txtAddress;

    public AddressHolder(View itemView) {
        super(itemView);
        txtAddressName = (TextView) findViewById(R.id.txt_address_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
    }

    @Override
    protected void initView() {

    }

    /**
     * Empty, so no data reaches these views here; the code that binds the row must set the public
     * fields.
     */
    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
