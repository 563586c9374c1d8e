package com.ixtefen.airpay.sdk.data;

import java.io.Serializable;

/**
 * How the gateway wants a payment authorised: by name (e.g. "credit" for a 3-D Secure check) with the data that method needs.
 */
public class AirPayAthMethodData implements Serializable {

    private String name;
    private String partnerOrderId;
    private String creditAuthRequest;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartnerOrderId() {
        return partnerOrderId;
    }

    public void setPartnerOrderId(String partnerOrderId) {
        this.partnerOrderId = partnerOrderId;
    }

    public String getCreditAuthRequest() {
        return creditAuthRequest;
    }

    public void setCreditAuthRequest(String creditAuthRequest) {
        this.creditAuthRequest = creditAuthRequest;
    }
}
