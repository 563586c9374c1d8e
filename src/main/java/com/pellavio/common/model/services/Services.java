package com.pellavio.common.model.services;

import java.util.LinkedHashMap;

/**
 * The services of a country or a city, by service name, in the order the server lists them.
 */
public class Services extends LinkedHashMap<String, CountryService> {
    private static final long serialVersionUID = 1L;

    /**
     * Names of the payment services, as the server and the payment screens use them.
     */
    public enum CountryServices {
        MoMo, TopPay, Napas, Cybersource, CashPayment, VNPay, DeliPay
    }

    public LinkedHashMap<String, CountryService> getListService() {
        return this;
    }

    /**
     * Adds the service under its own name; a later one of the same name replaces the earlier.
     */
    public void addService(CountryService service) {
        if (service != null) {
            put(service.getServiceName(), service);
        }
    }

    public CountryService getService(String serviceName) {
        return get(serviceName);
    }

    public boolean hasService(String serviceName) {
        return containsKey(serviceName);
    }

    /**
     * Puts the service under its own name, in place of one of the same name.
     */
    public void setService(CountryService service) {
        addService(service);
    }
}
