package com.pellavio.common.model.services;

/**
 * Ride requests through Uber, with the promotion code to apply.
 */
public class UberService extends CountryService {
    public static String SERVICENAME = "Uber";

    private String promoCode;

    public UberService(String serviceName) {
        super(serviceName);
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
