package com.pellavio.login.contactinfo.phoneview;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Phone;

/**
 * A row of the user's phone list.
 */
public class PhoneItem extends BaseRvViewModel {
    public static final int TYPE_PHONE = 1;

    public Phone phone;
    private int viewType;

    public PhoneItem(Phone phone, int viewType) {
        this.phone = phone;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
