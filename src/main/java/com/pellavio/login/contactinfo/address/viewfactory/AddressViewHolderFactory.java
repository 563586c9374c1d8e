/*
 * Maps each row view type to a new holder. Type 1 gives a phone row on phone_item_layout. Type 61
 * (AddressItem.PHONEMANAGERITEM) gives the manager row on list_phone_layout.
 */
package com.pellavio.login.contactinfo.address.viewfactory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.login.R;
import com.pellavio.login.contactinfo.address.model.AddressItem;
import com.pellavio.login.contactinfo.address.viewholder.AddressItemViewHolder;
import com.pellavio.login.contactinfo.address.viewholder.AddressManagerItemViewHolder;

public class AddressViewHolderFactory extends BaseRvViewHolderFactory {
    public AddressViewHolderFactory(FragmentActivity host) {
        super(host);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 61, so such types yield no holder.
        BaseRvViewHolder viewHolder = null;
        switch (viewType) {

            case 1: {
                // The factory is handed to the holder's base class along with the parent and the
                // layout.
                viewHolder = new AddressItemViewHolder(parent, R.layout.phone_item_layout, AddressViewHolderFactory.this);
                break;
            }
            case AddressItem.PHONEMANAGERITEM: {
                viewHolder = new AddressManagerItemViewHolder(parent, R.layout.list_phone_layout, AddressViewHolderFactory.this);
                break;
            }

            default:
                break;
        }
        return viewHolder;
    }
}
