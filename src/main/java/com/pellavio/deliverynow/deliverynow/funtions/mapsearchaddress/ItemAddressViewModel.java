/*
 * Wraps a DeliverAddress as a list row model with view type 1. It adds two UI flags, selected and
 * show-divider, which default to false and are only stored and returned here.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DeliverAddress;

public class ItemAddressViewModel extends BaseRvViewModel<DeliverAddress> {
    private boolean isSelected;
    private boolean showDivider;

    public ItemAddressViewModel(DeliverAddress address) {
        setData(address);
        // an address row: the view type that the address lists' factories hold an address for
        setViewType(1);
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
