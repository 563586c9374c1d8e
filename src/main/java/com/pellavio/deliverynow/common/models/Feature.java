package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * One feature of a service package.
 */
public class Feature implements Serializable {

    private String feature;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
