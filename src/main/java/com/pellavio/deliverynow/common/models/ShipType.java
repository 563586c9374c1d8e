package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * A way of shipping that a restaurant offers, with its description; one is the default.
 */
public class ShipType implements Serializable {

    private String id;
    private String name;
    private String serviceDesc;
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
