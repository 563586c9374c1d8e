/*
 * Builds holders for address rows: view type 0 gets an AddressHolder inflated from
 * dn_item_address_delivery, and any other type falls through to DefaultViewHolderFactory.
 */
package com.pellavio.deliverynow.deliverynow.views.listaddresview;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.DefaultViewHolderFactory;

public class ItemAddressHolderFactory extends DefaultViewHolderFactory {
    public ItemAddressHolderFactory(Activity activity) {
        super(activity);
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // activity is not declared here but comes from DefaultViewHolderFactory; AddressHolder
            // needs it to open the editor on tap.
            return new AddressHolder(parent, R.layout.dn_item_address_delivery, activity);
        }
        return super.createViewHolder(parent, viewType);
    }
}
