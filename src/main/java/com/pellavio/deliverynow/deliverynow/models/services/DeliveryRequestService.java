/*
 * A CountryService built from an id, with SERVICENAME as its class-wide service string.
 */
package com.pellavio.deliverynow.deliverynow.models.services;

import com.pellavio.common.model.services.CountryService;

public class DeliveryRequestService extends CountryService {

    public DeliveryRequestService(String id) {
        super(id);
    }

    public static String SERVICENAME = "DeliveryRequest";

}
