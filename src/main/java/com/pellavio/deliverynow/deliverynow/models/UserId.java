package com.pellavio.deliverynow.deliverynow.models;

import java.io.Serializable;

/**
 * A user's id in each of the two services.
 */
public class UserId implements Serializable {

    private String foodyId;
    private String nowId;

    public String getFoodyId() {
        return foodyId;
    }

    public void setFoodyId(String foodyId) {
        this.foodyId = foodyId;
    }

    public String getNowId() {
        return nowId;
    }

    public void setNowId(String nowId) {
        this.nowId = nowId;
    }
}
