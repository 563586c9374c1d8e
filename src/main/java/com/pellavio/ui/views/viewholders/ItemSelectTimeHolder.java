/*
 * Caches the one text view of a time choice row, using the com.pellavio.tablenow R class for its
 * id.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;

public class ItemSelectTimeHolder extends BaseRvViewHolder {
    public TextView txtTime;

    public ItemSelectTimeHolder(View itemView) {
        super(itemView);
        // The field is bound to the generic txt_view id, not to a time-specific one.
        txtTime = (TextView) findViewById(R.id.txt_view);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
