package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A range of average prices to search places by.
 */
public class PriceRange implements Serializable {
    private static final long serialVersionUID = 1L;


}
