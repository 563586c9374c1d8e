package com.pellavio.common.model.services;

/**
 * Payment with domestic bank cards through Napas.
 */
public class NapasService extends CountryService {

    public NapasService(String serviceName) {
        super(serviceName);
    }
}
