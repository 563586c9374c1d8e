package com.pellavio.ui.functions.campaign.places.vendor;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * List row wrapper that holds a single VendorPlace as its data.
 */
public class ItemVendorModel extends BaseRvViewModel<VendorPlace> {
    public ItemVendorModel(VendorPlace vendorPlace) {
        data = vendorPlace;
        // VendorFactory makes a place row for view type 1 (4 is the banner)
        viewType = 1;
    }

}
