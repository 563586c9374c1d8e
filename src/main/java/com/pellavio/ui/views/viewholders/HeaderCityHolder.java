/*
 * Caches a header title and a divider view, both found with itemView.findViewById, which returns
 * null when the id is absent from the inflated layout.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class HeaderCityHolder extends BaseRvViewHolder {
    public TextView pTitle;
    public View pDivider;

    public HeaderCityHolder(View itemView) {
        super(itemView);
        pTitle = (TextView) itemView.findViewById(R.id.text_item_header);
        pDivider = itemView.findViewById(R.id.divider);
    }

    @Override
    protected void initView() {

    }

    /**
     * Empty, so the title text and the divider's visibility stay as the caller sets them.
     */
    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
