/*
 * Maps list view types to the three address-list row holders: regular addresses, the header and
 * the load-more footer. It passes itself to each holder it creates.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ListAddressUserOrderFactory extends BaseRvViewHolderFactory {

    public ListAddressUserOrderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type, so the caller receives null when a model carries an
        // unmapped type.
        BaseRvViewHolder holder = null;
        // 1 is the view type of a regular address item
        if (viewType == 1) {
            holder = new ItemAddressUserOrderHolder(parent, this);
        } else if (viewType == DNRvViewHolderType.TYPE_HEADER) {
            holder = new ItemAddressUserOrderHeaderHolder(parent, this);
        } else if (viewType == DNRvViewHolderType.TYPE_LOAD_MORE) {
            holder = new ItemAddressUserOrderFooterHolder(parent, this);
        }

        return holder;
    }
}
