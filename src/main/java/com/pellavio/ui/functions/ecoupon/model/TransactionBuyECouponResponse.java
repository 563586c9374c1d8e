/*
 * Parses the response to buying an e-coupon into one Transaction: the start of
 * /response/transaction creates it and its id and status attributes are copied in.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.accountbalance.transaction.model.Transaction;

public class TransactionBuyECouponResponse extends CloudResponse {

    /**
     * Null until a transaction element starts, so getTransaction returns null if the response had
     * none.
     */
    private Transaction transaction;

    public TransactionBuyECouponResponse() {

    }

    @Override
    public void onStartElement(String parentPath, String tagName) {
        super.onStartElement(parentPath, tagName);

        if ("/response/transaction".equalsIgnoreCase(parentPath)) {
            transaction = new Transaction();
        }
    }

    @Override
    public void onAttribute(String parentPath, String attributeName, String attributeValue) {
        super.onAttribute(parentPath, attributeName, attributeValue);
        // Needs the Transaction created at the element's start; attributes arrive after that
        // start.
        if ("/response/transaction/@id".equalsIgnoreCase(parentPath)) {
            transaction.setId(attributeValue);
        }

        if ("/response/transaction/@status".equalsIgnoreCase(parentPath)) {
            transaction.setStatus(attributeValue);
        }
    }

    @Override
    public void onEndElement(String parentPath, String tagName, String value) {
        // Element text is left to the base class only; nothing is read here.
        super.onEndElement(parentPath, tagName, value);
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
