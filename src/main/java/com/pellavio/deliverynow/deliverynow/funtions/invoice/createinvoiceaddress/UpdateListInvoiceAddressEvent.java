/*
 * Carries a single InvoiceAddress as the payload of a FoodyEvent, and is visible only within this
 * package.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.createinvoiceaddress;

import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.eventmanager.FoodyEvent;

class UpdateListInvoiceAddressEvent extends FoodyEvent<InvoiceAddress> {
    public UpdateListInvoiceAddressEvent(InvoiceAddress invoiceAddress) {
        super(invoiceAddress);
    }
}
