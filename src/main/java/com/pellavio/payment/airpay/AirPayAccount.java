package com.pellavio.payment.airpay;

import java.io.Serializable;

/**
 * The AirPay wallet linked to the user, known by the user token the app got when linking it.
 */
public class AirPayAccount implements Serializable {

    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
