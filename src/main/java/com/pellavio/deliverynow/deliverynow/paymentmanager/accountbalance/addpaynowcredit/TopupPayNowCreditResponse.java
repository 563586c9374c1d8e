/*
 * Reads a top-up reply rooted at /response and keeps the Id attribute of its Transaction element
 * as the transaction id. All other parsing is left to the base response.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

public class TopupPayNowCreditResponse extends DNBaseResponse {

    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onAttribute(String hierachy, String attr, String value) {
        super.onAttribute(hierachy, attr, value);
        // The base class's mapKey checks the attribute path against a path written without the
        // /response prefix, unlike the sibling responses, which compare full paths. A match stores
        // the value.
        if (mapKey("/Transaction/@Id", hierachy)) {
            setTransactionId(value);
        }

    }
}
