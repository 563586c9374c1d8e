/*
 * Wraps a DeliverAddress as a list view model, so that ItemAddressHolder can read it back through
 * getData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DeliverAddress;

public class ItemAddressModel extends BaseRvViewModel<DeliverAddress> {

    public ItemAddressModel(DeliverAddress res) {
        setData(res);
    }
}
