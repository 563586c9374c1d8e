/*
 * Related-places row model with no data payload; it holds only a delivery id and a from-res flag,
 * typed TYPE_HORIZONTAL_RELATED.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ItemHorizontalRelateViewModel extends BaseRvViewModel {
    private String deliveryId;
    private boolean isFromRes;

    public ItemHorizontalRelateViewModel(String deliveryId, boolean isFromRes) {
        this.deliveryId = deliveryId;
        this.isFromRes = isFromRes;
        // This view type is what lets the adapter pick the related-places holder.
        setViewType(DNRvViewHolderType.TYPE_HORIZONTAL_RELATED);
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public boolean isFromRes() {
        return isFromRes;
    }

    /**
     * The flag has no setter and is fixed at construction.
     */
    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }
}
