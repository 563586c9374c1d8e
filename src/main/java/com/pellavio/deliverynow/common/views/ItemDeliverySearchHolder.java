/*
 * Recycler row holder that looks up an address icon, the address-name and address texts, and a
 * remove button once in its constructor. These are exposed as public fields so the binding code
 * can fill them and attach handlers without repeating the lookups.
 */
package com.pellavio.deliverynow.common.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

public class ItemDeliverySearchHolder extends BaseViewHolder {
    public ImageView icAddress;
    public TextView txtAddressName;
    public TextView txtAddress;
    public ImageView btnRemove;

    public ItemDeliverySearchHolder(View view) {
        super(view);
        icAddress = findViewById(R.id.ic_address);
        txtAddressName = findViewById(R.id.txt_address_name);
        txtAddress = findViewById(R.id.txt_address);
        btnRemove = findViewById(R.id.btn_remove);
    }
}
