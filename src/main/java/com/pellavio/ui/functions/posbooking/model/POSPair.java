package com.pellavio.ui.functions.posbooking.model;

import java.io.Serializable;

/**
 * Two values kept together; unlike android.util.Pair, either side may be replaced later.
 */
public class POSPair<F, S> implements Serializable {

    public F first;
    public S second;

    public POSPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
