/*
 * Binds a "view more" row that carries no data of its own. On each bind, a tap on the whole row is
 * forwarded to the holder's OnClickViewMoreRelatedListener event, so the holder itself does no
 * loading.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemLoadMoreRelatedViewHolder extends
        BaseRvViewHolder<Object, ItemLoadMoreRelatedViewHolder.OnClickViewMoreRelatedListener, BaseRvViewHolderFactory> {

    public ItemLoadMoreRelatedViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_view_more_related, factory);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object data, int position) {
        // The listener is set again on every bind. Because of the null check, taps on a row with
        // no event listener attached are ignored rather than throwing.
        itemView.setOnClickListener(view -> {
            if (getEvent() != null) {
                getEvent().onClickViewMore();
            }
        });
    }

    /**
     * Callback for the row tap. It extends BaseViewListener, the listener type the other holders
     * here use in the same type-parameter slot.
     */
    public interface OnClickViewMoreRelatedListener extends BaseViewListener {
        void onClickViewMore();
    }
}
