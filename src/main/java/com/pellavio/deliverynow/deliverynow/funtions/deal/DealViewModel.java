/*
 * Wraps one DeliveryDeal as a list row item; DealPresenter builds one per deal received.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;

public class DealViewModel extends BaseRvViewModel<DeliveryDeal> {
    public DealViewModel(DeliveryDeal data) {
        setData(data);
    }
}
