package com.pellavio.common.model.services;

/**
 * Payment through VNPay.
 */
public class VNPayService extends CountryService {

    public VNPayService(String serviceName) {
        super(serviceName);
    }
}
