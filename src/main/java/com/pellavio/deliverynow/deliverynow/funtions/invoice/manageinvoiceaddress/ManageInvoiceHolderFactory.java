/*
 * Supplies the list's row holders by returning an ItemInvoiceAddressHolder for every viewType, so
 * the list has a single row kind; each holder receives this factory.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class ManageInvoiceHolderFactory extends BaseRvViewHolderFactory {
    public ManageInvoiceHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ItemInvoiceAddressHolder(parent, this);
    }
}
