/*
 * Marks a data-less list row as TYPE_PUSH_DOWN_SERVICE, set in the constructor so each instance is
 * typed as soon as it exists.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ItemPushDownServiceViewModel extends BaseRvViewModel {
    public ItemPushDownServiceViewModel() {
        setViewType(DNRvViewHolderType.TYPE_PUSH_DOWN_SERVICE);
    }
}
