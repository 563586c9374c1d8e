package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A stamp (award mark) of a place.
 */
public class Stamp implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String unit;
    private String id;
    private String order;
    private Award award;

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public Award getAward() {
        return award;
    }

    public void setAward(Award award) {
        this.award = award;
    }
}
