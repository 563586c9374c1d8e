/*
 * Caches the location and device text views of a login session header row.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class HeaderLoginSessionHolder extends BaseRvViewHolder {
    public TextView txtLocation;
    public TextView txtDevice;

    public HeaderLoginSessionHolder(View itemView) {
        super(itemView);
        txtLocation = (TextView) itemView.findViewById(R.id.txt_location);
        // This id comes from the com.pellavio.payment R class, while the location id uses the
        // imported one; a ClassCastException follows if it names a view that is not a TextView.
        txtDevice = (TextView) itemView.findViewById(com.pellavio.payment.R.id.txt_device);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
