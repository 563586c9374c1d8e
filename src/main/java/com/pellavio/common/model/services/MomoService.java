package com.pellavio.common.model.services;

/**
 * Payment with the MoMo wallet.
 */
public class MomoService extends CountryService {

    public MomoService(String serviceName) {
        super(serviceName);
    }
}
