package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;

/**
 * Wraps one DeliveryDeal as a list row model.
 */
public class DealOrderViewModel extends BaseRvViewModel<DeliveryDeal> {
    public DealOrderViewModel(DeliveryDeal data) {
        setData(data);
    }
}
