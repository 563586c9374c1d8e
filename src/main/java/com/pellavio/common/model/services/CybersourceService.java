package com.pellavio.common.model.services;

/**
 * Card payment through Cybersource.
 */
public class CybersourceService extends CountryService {

    public CybersourceService(String serviceName) {
        super(serviceName);
    }
}
