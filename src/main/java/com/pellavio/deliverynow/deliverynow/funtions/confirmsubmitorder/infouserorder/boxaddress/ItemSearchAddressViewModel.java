/*
 * Model for the address list's header row. It sets the header view type so the factory picks the
 * header holder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ItemSearchAddressViewModel extends BaseRvViewModel {

    public ItemSearchAddressViewModel() {
        super();
        setViewType(DNRvViewHolderType.TYPE_HEADER);
    }

}
