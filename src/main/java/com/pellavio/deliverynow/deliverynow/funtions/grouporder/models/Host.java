package com.pellavio.deliverynow.deliverynow.funtions.grouporder.models;

import java.io.Serializable;

/**
 * The user who opened a group order, with their ids in both services.
 */
public class Host implements Serializable {

    private String id;
    private String foodyId;
    private String nowId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
