package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * One address of the user's contact info, shown as "address district city".
 */
public class ContactAddress extends BaseRvViewModel<ContactAddress> {
    public String id;
    public String address;
    public String districtId;
    public String districtName;
    public String cityId;
    public String cityName;

    public ContactAddress() {
        setData(this);
    }

    public ContactAddress(String address, String districtName, String cityName) {
        this();
        this.address = address;
        this.districtName = districtName;
        this.cityName = cityName;
    }
}
