/*
 * Caches an icon, an address name, an address line and a remove control for one address row in a
 * delivery search list, all found once at construction.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class ItemDeliverySearchHolder extends BaseRvViewHolder {
    public ImageView icAddress;
    public TextView txtAddressName;
    public TextView txtAddress;
    public ImageView btnRemove;

    public ItemDeliverySearchHolder(View itemView) {
        super(itemView);
        icAddress = (ImageView) findViewById(R.id.ic_address);
        txtAddressName = (TextView) findViewById(R.id.txt_address_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        // The remove control is cast to ImageView, so the layout must use an ImageView or a
        // subclass there; no click listener is attached here.
        btnRemove = (ImageView) findViewById(R.id.btn_remove);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
