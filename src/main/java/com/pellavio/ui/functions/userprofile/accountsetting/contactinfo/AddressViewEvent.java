package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo;

import com.pellavio.base.BaseViewListener;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.hodel.AddressViewHolder;

/**
 * Clicks on an address row of the contact information.
 */
public interface AddressViewEvent extends BaseViewListener {

	/**
	 * The user asked to change the address shown at position by holder.
	 */
	void onRequestChangeAddress(AddressViewHolder holder, int position, ContactAddress address);
}
