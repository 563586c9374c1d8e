/*
 * Picks the row holder for the address list. View type 0 gets an AddressUserHolder built from
 * dn_item_address_delivery and given the factory's activity. Every other view type is left to
 * DefaultViewHolderFactory.
 */
package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.hodel;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.DefaultViewHolderFactory;
import com.pellavio.id.activity.R;

public class ItemAddressUserHolderFactory extends DefaultViewHolderFactory {

    public ItemAddressUserHolderFactory(Activity activity) {
        super(activity);
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) { return new AddressUserHolder(parent, R.layout.dn_item_address_delivery, activity);
        } else return super.createViewHolder(parent, viewType);
    }
}
