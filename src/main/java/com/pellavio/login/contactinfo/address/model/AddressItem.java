/*
 * Wraps a Phone as a list row; the view type passed in selects the row holder.
 */
package com.pellavio.login.contactinfo.address.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Phone;

public class AddressItem extends BaseRvViewModel {
    /**
     * Selects the manager-row holder.
     */
    public static final int PHONEMANAGERITEM = 61;

    public Phone phone;

    public AddressItem(Phone phone, int viewType) {
        this.phone = phone;
        setViewType(viewType);
    }
}
