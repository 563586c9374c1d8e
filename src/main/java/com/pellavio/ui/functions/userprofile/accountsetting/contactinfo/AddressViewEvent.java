package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo;

import com.pellavio.base.BaseViewListener;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.hodel.AddressViewHolder;

/**
 * Events of an address row of the contact info: the user tapped the address to change it.
 */
public interface AddressViewEvent extends BaseViewListener {
    void onRequestChangeAddress(AddressViewHolder holder, int position, ContactAddress address);
}
