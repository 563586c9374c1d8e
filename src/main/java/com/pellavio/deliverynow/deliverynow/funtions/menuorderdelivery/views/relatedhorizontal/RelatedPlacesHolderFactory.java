/*
 * Builds the holder for each related-place card and passes the computed card size when it is
 * usable. Every view type gets the same RelatedResDeliveryHolder with the same layout.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views.relatedhorizontal;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views.RelatedResDeliveryHolder;

public class RelatedPlacesHolderFactory extends BaseViewHolderFactory {

    private int itemWidth;
    private int itemHeight;

    public RelatedPlacesHolderFactory(Activity activity, int itemWidth, int itemHeight) {
        super(activity);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Both dimensions must be positive to size the card. A zero or negative value, e.g. on a
        // narrow screen where the offsets exceed 60% of the width, falls back to the holder's
        // default size.
        if (itemWidth > 0 && itemHeight > 0) {
            return new RelatedResDeliveryHolder(parent, R.layout.dn_item_related_delivery_res, activity, itemWidth, itemHeight);
        } else {
            return new RelatedResDeliveryHolder(parent, R.layout.dn_item_related_delivery_res, activity);
        }
    }
}
