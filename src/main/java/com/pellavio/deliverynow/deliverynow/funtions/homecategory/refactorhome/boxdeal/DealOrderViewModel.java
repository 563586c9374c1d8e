package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;

/**
 * Wraps one DeliveryDeal as a list row model.
 */
public class DealOrderViewModel extends BaseRvViewModel<DeliveryDeal> {
    /** A deal row (view type 1, the row that DealOrderHolderFactory makes a holder for). */
    public DealOrderViewModel(DeliveryDeal data) {
        setViewType(1);
        setData(data);
    }
}
