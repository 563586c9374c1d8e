package com.pellavio.deliverynow.deliverynow.funtions.invoice;

import java.io.Serializable;

/**
 * The VAT invoice asked for on an order, with the company address.
 */
public class Vat implements Serializable {

    private InvoiceAddress invoiceAddress;

    public InvoiceAddress getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(InvoiceAddress invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }
}
