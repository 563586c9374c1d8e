/*
 * Wraps a load-more row with no cached child views; it only passes the row to the base holder.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class LoadMoreHolder extends BaseRvViewHolder{
    public LoadMoreHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
