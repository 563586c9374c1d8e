/*
 * Binds a related-places row. Each bind passes the row's delivery id and from-res flag into the
 * HorizontalRelatedPlacesView it contains.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views.relatedhorizontal.HorizontalRelatedPlacesView;

public class ItemHorizontalRelateViewHolder extends BaseRvViewHolder<ItemHorizontalRelateViewModel, BaseViewListener
        , BaseRvViewHolderFactory> {
    private HorizontalRelatedPlacesView horizontalRelatedPlacesView;

    public ItemHorizontalRelateViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView
                , R.layout.dn_item_horizontal_related_places
                , factory);
    }

    @Override
    protected void initView() {
        // The cast requires the layout's view with this id to be a HorizontalRelatedPlacesView.
        horizontalRelatedPlacesView = (HorizontalRelatedPlacesView) findViewById(R.id.horizontal_related_places_view);
    }

    @Override
    protected void renderData(@NonNull ItemHorizontalRelateViewModel item, int position) {
        // Both values are pushed again on every bind, so a recycled holder shows the current row's
        // settings.
        horizontalRelatedPlacesView.setResId(item.getDeliveryId());
        horizontalRelatedPlacesView.setFromRes(item.isFromRes());
    }
}
