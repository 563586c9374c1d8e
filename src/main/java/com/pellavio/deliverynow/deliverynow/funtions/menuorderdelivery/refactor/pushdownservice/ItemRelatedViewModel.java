/*
 * Wraps one ResDelivery as a list row tagged TYPE_RELATED. Both related-restaurant holders here
 * read it back through getData() when binding.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.ResDelivery;

public class ItemRelatedViewModel extends BaseRvViewModel<ResDelivery> {
    public ItemRelatedViewModel(ResDelivery data) {
        setData(data);
        setViewType(DNRvViewHolderType.TYPE_RELATED);
    }
}
