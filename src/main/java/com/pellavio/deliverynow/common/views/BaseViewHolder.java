/*
 * RecyclerView holder base whose generic findViewById searches itemView, so subclasses can assign
 * typed child views without casts.
 */
package com.pellavio.deliverynow.common.views;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
