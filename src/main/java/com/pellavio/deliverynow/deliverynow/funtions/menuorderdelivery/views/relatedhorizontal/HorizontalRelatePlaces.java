/*
 * A list-item model that carries a delivery id and a from-res flag, tagged with the
 * horizontal-related view type so a multi-type list can render it as a related-places row.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views.relatedhorizontal;

import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class HorizontalRelatePlaces extends ItemViewType {
    private String deliveryId;
    private boolean isFromRes;

    public HorizontalRelatePlaces(String deliveryId, boolean isFromRes) {
        this.deliveryId = deliveryId;
        this.isFromRes = isFromRes;
        setItemViewType(ItemViewType.ITEM_HORIZONTAL_RELATED);
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public boolean isFromRes() {
        return isFromRes;
    }
}
