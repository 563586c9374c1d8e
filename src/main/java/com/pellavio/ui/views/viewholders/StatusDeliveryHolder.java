/*
 * Recycler view holder that finds a name text view and a color text view in its item layout when
 * it is built; its initView and renderData hooks are empty, so callers fill the two public views
 * themselves.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class StatusDeliveryHolder extends BaseRvViewHolder {
    public TextView txtName;
    public TextView txtColor;

    public StatusDeliveryHolder(View itemView) {
        super(itemView);
        // The ids must exist in the inflated item layout, or these fields stay null.
        txtName = (TextView) findViewById(R.id.txt_name_status_delivery);
        txtColor = (TextView) findViewById(R.id.txt_color_status_delivery);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int position) {

    }
}
