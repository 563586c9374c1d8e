package com.pellavio.common.model.services;

/**
 * The e-card (member card) service.
 */
public class EcardService extends CountryService {
    public static String SERVICENAME = "Ecard";


    public EcardService(String serviceName) {
        super(serviceName);
    }
}
