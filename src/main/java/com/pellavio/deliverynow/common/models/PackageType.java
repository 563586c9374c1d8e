package com.pellavio.deliverynow.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The service package of a merchant and its features.
 */
public class PackageType implements Serializable {

    private String type;
    private ArrayList<Feature> features;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<Feature> features) {
        this.features = features;
    }
}
