/*
 * Category subclass that adds a list of delivery sort types and a case-insensitive check of its
 * inherited code.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DnMasterRootCategory extends DnCategory implements Serializable {
    private ArrayList<DnCategory> deliverySortTypes;

    public ArrayList<DnCategory> getDeliverySortTypes() {
        return deliverySortTypes;
    }

    public void setDeliverySortTypes(ArrayList<DnCategory> deliverySortTypes) {
        this.deliverySortTypes = deliverySortTypes;
    }

    /**
     * masterRoot must be non-null because the call is made on it; a null code gives false.
     */
    public boolean masterRootIs(String masterRoot) {
        return masterRoot.equalsIgnoreCase(getCode());
    }
}
