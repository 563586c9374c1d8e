/*
 * Wraps one InvoiceAddress as a list row model, storing it with setData so holders and click
 * handlers read it back through getData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;

public class ItemInvoiceAddressViewModel extends BaseRvViewModel<InvoiceAddress> {
    public ItemInvoiceAddressViewModel(InvoiceAddress invoiceAddress) {
        setData(invoiceAddress);
    }
}
