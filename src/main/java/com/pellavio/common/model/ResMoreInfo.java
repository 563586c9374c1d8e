/*
 * Groups three lists of Property items: pros, facilities and a third list kept in the infos field.
 * getCons and setCons read and write that infos list, and every list is null until set.
 */
package com.pellavio.common.model;

import java.util.List;

public class ResMoreInfo {
    private List<Property> pros;
    private List<Property> infos;
    private List<Property> facilities;

    public List<Property> getCons() {
        return this.infos;
    }

    public List<Property> getFacilities() {
        return this.facilities;
    }

    public List<Property> getPros() {
        return this.pros;
    }

    public void setCons(List<Property> cons) {
        this.infos = cons;
    }

    public void setFacilities(List<Property> facilities) {
        this.facilities = facilities;
    }

    public void setPros(List<Property> pros) {
        this.pros = pros;
    }
}
