/*
 * Collects invoice addresses from parser callbacks: each start of the prefix element creates a
 * fresh address, the Id attribute and the child elements fill it in, and the element's end appends
 * it to the list. Any path not matched here is passed to the base response.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

import java.util.ArrayList;

public class InvoiceAddressResponse extends DNBaseResponse {

    /**
     * The address being filled; it is replaced at each prefix start, so attribute and child
     * callbacks must come after one.
     */
    private InvoiceAddress invoiceAddress ;
    private ArrayList<InvoiceAddress> invoiceAddresses = new ArrayList<>();

    @Override
    protected String getPrefixPath() {
        return "/response/InvoiceAddress";
    }

    @Override
    public void onStartElement(String fullPath, String key) {
        if (mapPath(getPrefixPath(), fullPath)) {
            invoiceAddress = new InvoiceAddress();
        } else {
            super.onStartElement(fullPath, key);
        }
    }

    @Override
    public void onAttribute(String fullPath, String key, String value) {
        if (mapKey("/@Id", fullPath)) {
            invoiceAddress.setId(value);
        } else {
            super.onAttribute(fullPath, key, value);
        }
    }

    @Override
    public void onEndElement(String fullPath, String key, String value) {
        if (mapPath(getPrefixPath(), fullPath)) {
            // The same object is never added twice, because the next start element creates a new
            // one.
            invoiceAddresses.add(invoiceAddress);
        }else if (mapKey("/CompanyName",fullPath)) {
            invoiceAddress.setCompanyName(value);
        }else if (mapKey("/Address",fullPath)) {
            invoiceAddress.setAddress(value);
        }else  if (mapKey("/TaxNumber", fullPath)) {
            invoiceAddress.setTaxNumber(value);
        } else {
            super.onEndElement(fullPath, key, value);
        }
    }

    public ArrayList<InvoiceAddress> getInvoiceAddresses() {
        return invoiceAddresses;
    }

    /**
     * Returns the given flag unchanged; a null argument throws on unboxing.
     */
    public boolean removeInvoiceAddress(Boolean respose) {
        return respose;
    }
}
