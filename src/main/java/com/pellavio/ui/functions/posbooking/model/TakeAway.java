package com.pellavio.ui.functions.posbooking.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a place offers for taking away, with its deals.
 */
public class TakeAway implements Serializable {

    private ArrayList<Deal> deals;

    public ArrayList<Deal> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<Deal> deals) {
        this.deals = deals;
    }

    /**
     * The deal that is shown for this service: the first one, or null when there is none.
     */
    public Deal getDeal() {
        return deals != null && !deals.isEmpty() ? deals.get(0) : null;
    }
}
