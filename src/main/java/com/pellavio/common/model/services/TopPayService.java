package com.pellavio.common.model.services;

/**
 * Payment through TopPay.
 */
public class TopPayService extends CountryService {

    public TopPayService(String serviceName) {
        super(serviceName);
    }
}
