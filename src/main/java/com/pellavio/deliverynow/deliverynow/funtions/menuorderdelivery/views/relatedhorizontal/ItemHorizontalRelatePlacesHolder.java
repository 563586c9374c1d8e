package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views.relatedhorizontal;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;

/**
 * Row (view type 28) holding a horizontal list of the places related to a restaurant, which
 * loads them for the row's delivery id.
 */
public class ItemHorizontalRelatePlacesHolder extends BaseItemViewHolder<HorizontalRelatePlaces> {

    private HorizontalRelatedPlacesView horizontalRelatedPlacesView;

    public ItemHorizontalRelatePlacesHolder(ViewGroup parentView) {
        super(parentView, R.layout.dn_item_horizontal_related_places);
    }

    @Override
    protected void initView() {
        horizontalRelatedPlacesView = (HorizontalRelatedPlacesView) findViewById(R.id.horizontal_related_places_view);
    }

    @Override
    protected void renderData(@NonNull HorizontalRelatePlaces data, int position) {
        horizontalRelatedPlacesView.setFromRes(data.isFromRes());
        horizontalRelatedPlacesView.setResId(data.getDeliveryId());
    }
}
