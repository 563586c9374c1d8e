package com.pellavio.common.model.services;

/**
 * Payment in cash, with the number that the buyer is told to call.
 */
public class CashPaymentService extends CountryService {

    public CashPaymentService(String serviceName) {
        super(serviceName);
    }

    /**
     * Set straight by the metadata parser.
     */
    public String notifyNumber;
}
