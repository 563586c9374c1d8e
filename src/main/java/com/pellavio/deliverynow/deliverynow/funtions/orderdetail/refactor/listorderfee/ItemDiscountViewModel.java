/*
 * Wraps a Fee as a list item tagged with the discount view type, so the list builds a discount row
 * for it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.Fee;

public class ItemDiscountViewModel extends BaseRvViewModel<Fee> {
    public ItemDiscountViewModel(Fee data) {
        super();
        setData(data);
        setViewType(DNRvViewHolderType.TYPE_ORDER_DISCOUNT);
    }
}
