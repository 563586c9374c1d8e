/*
 * Renders a non-clickable header row that only shows the wrapped category's name, using the
 * dn_tem_header_category layout.
 */
package com.pellavio.deliverynow.deliverynow.funtions.choosecategory;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;

public class ItemHeaderCategoryHolder extends BaseItemViewHolder<WrapperDnCategory> {

    private TextView txtTitle;

    public ItemHeaderCategoryHolder(ViewGroup parentView) {
        super(parentView, R.layout.dn_tem_header_category);
    }

    @Override
    protected void initView() {
        // Looks up the title view once, inside the inflated header layout, and keeps it for every
        // later render.
        txtTitle = (TextView) findViewById(R.id.txt_title);
    }

    @Override
    protected void renderData(@NonNull WrapperDnCategory data, int position) {
        // Shows the name of the wrapped DnCategory. No click listener is attached to this row.
        txtTitle.setText(data.getData().getName());
    }
}
