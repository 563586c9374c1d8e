/*
 * Holds the "view more" item at the end of a related list. A tap is passed to the
 * OnClickLoadMoreRelatedListener given in the constructor, and nothing happens if that listener is
 * null. The bound item's data is ignored.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class ViewMoreRelatedHolder extends BaseItemViewHolder<ItemViewType> {

    private Activity activity;
    private OnClickLoadMoreRelatedListener onClickLoadMoreRelatedListener;

    public ViewMoreRelatedHolder(ViewGroup parentView, Activity activity, OnClickLoadMoreRelatedListener onClickLoadMoreRelatedListener) {
        super(parentView, R.layout.dn_item_view_more_related);
        this.activity = activity;
        this.onClickLoadMoreRelatedListener = onClickLoadMoreRelatedListener;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void renderData(@NonNull ItemViewType data, int position) {
        // Set on each bind, and this listener is the only behaviour the holder has. The caller's
        // callback decides how more related items are loaded.
        itemView.setOnClickListener(v -> {
            if (onClickLoadMoreRelatedListener != null) {
                onClickLoadMoreRelatedListener.onClickLoadMoreRelated();
            }
        });
    }

    public interface OnClickLoadMoreRelatedListener {
        void onClickLoadMoreRelated();
    }
}
