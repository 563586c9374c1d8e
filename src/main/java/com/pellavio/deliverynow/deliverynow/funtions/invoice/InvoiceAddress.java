package com.pellavio.deliverynow.deliverynow.funtions.invoice;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A company address for a VAT invoice: company name, address and tax number.
 */
public class InvoiceAddress implements Serializable {

    private String id;
    private String companyName;
    private String address;
    private String taxNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    /**
     * "Company name - tax number", or whichever of the two exists.
     */
    public String getNameAndTaxNumber() {
        if (TextUtils.isEmpty(companyName)) {
            return taxNumber;
        }
        if (TextUtils.isEmpty(taxNumber)) {
            return companyName;
        }
        return companyName + " - " + taxNumber;
    }

    /**
     * An invoice can be issued to an address that has a company name, an address and a tax
     * number.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(taxNumber);
    }
}
